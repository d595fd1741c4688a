/*
 * Shows tutorial pages from the Tutorial passed as the "model" extra, which must be present
 * because its mode and page count are read at once. The pager has getPageNum() pages, with an
 * indicator view bound to it. The OK button shows only on the last page and the indicator text on
 * the others; tapping OK closes the screen.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaeger.library.StatusBarUtil;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.databinding.ActivityTutorialBinding;
import jp.co.torverel.sotetsulineapplication.fragment.TutorialPageFragment;
import jp.co.torverel.sotetsulineapplication.model.Tutorial;

public class TutorialActivity extends BaseActivity implements View.OnClickListener {
	private ActivityTutorialBinding binding;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ステータスバーカラーを変更
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			StatusBarUtil.setColor(this, ContextCompat.getColor(this, android.R.color.white), 35);
		} else {
			StatusBarUtil.setLightMode(this);
		}

		binding = DataBindingUtil.setContentView(this, R.layout.activity_tutorial);
		binding.textOk.setOnClickListener(this);

		Tutorial tutorial = (Tutorial) getIntent().getSerializableExtra("model");
		TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager(), tutorial);

		// Launch mode draws both the root layout and the pager on white.
		if (tutorial.getMode() == Tutorial.MODE_LAUNCH) {
			binding.rootLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
			binding.viewPager.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
		}

		// ビューページャーのアダプター
		binding.viewPager.setAdapter(pagerAdapter);
		binding.indicator.setViewPager(binding.viewPager);

		binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// With 4 pages the OK button shows only at position 3, and swiping back hides it
				// again.
				if ((pagerAdapter.getCount() - 1) == position) {
					binding.textOk.setVisibility(View.VISIBLE);
					binding.textIndicator.setVisibility(View.INVISIBLE);
				} else {
					binding.textOk.setVisibility(View.INVISIBLE);
					binding.textIndicator.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// ページが１枚の場合
		if (tutorial.getPageNum() == 1) {
			binding.textOk.setVisibility(View.VISIBLE);
			binding.textIndicator.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.icon_left_1:
			case R.id.text_ok:
				finish();
				break;
		}
	}

	private static class TutorialPagerAdapter extends FragmentStatePagerAdapter {
		private Tutorial tutorial;

		public TutorialPagerAdapter(FragmentManager fm, Tutorial tutorial) {
			super(fm);
			this.tutorial = tutorial;
		}

		@Override
		public int getCount() {
			// The page count comes from the tutorial model, and onPageSelected compares positions
			// against it.
			return tutorial.getPageNum();
		}

		@Override
		public Fragment getItem(int position) {
			return TutorialPageFragment.newInstance(position, tutorial);
		}
	}
}
