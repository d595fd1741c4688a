/*
 * Runs a PDF open flow without a view of its own. On creation it announces itself to the host
 * activity, which can then call showOpenConfirmation, and the dialog answer either cancels the
 * flow or starts a download. The response body is written to a fixed file under the cache's pdf
 * folder and opened through a FileProvider URI with read permission granted to the viewer. The
 * host hears of start, completion, cancellation and errors, and the fragment removes itself once
 * the dialog is declined or the download finishes or fails.
 */
package jp.co.torverel.sotetsulineapplication.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.net.requester.BaseOkHttpRequester;
import jp.co.torverel.sotetsulineapplication.net.service.FileDownloadService;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 画面を持たないFragment。PDFを開くか確認し、キャッシュにダウンロードしてビューアで開く
 */
public class PdfFragment extends BaseFragment {

    /**
     * For a confirmed download the order is onPdfAttached, onPdfDownloadStarted, then
     * onPdfDownloaded and/or onPdfError. A declined dialog gives onPdfCancelled instead of the
     * download callbacks.
     */
    public interface OnPdfUtilListenr {
        void onPdfAttached(PdfFragment fragment);
        void onPdfDownloadStarted();
        void onPdfDownloaded();
        void onPdfCancelled();
        void onPdfError();
    }

    private OnPdfUtilListenr listener;

    /**
     * The URL travels in the arguments bundle under "url", which the framework restores with the
     * fragment, and downloadPdf reads it back from there.
     */
    public static PdfFragment newInstance(String url) {
        PdfFragment f = new PdfFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        f.setArguments(bundle);
        return f;
    }

    public void showFragment(AppCompatActivity activity, String tag) {
        activity.getSupportFragmentManager().beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    public void showOpenConfirmation() {
        CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder(this);
        builder.setMessage(R.string.pdf_open_confirm);
        builder.setPositiveLabel(android.R.string.yes);
        builder.setNegativeLabel(android.R.string.no);
        builder.setCancelable(false);
        builder.show();
    }

    private void removeFragment() {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    private void downloadPdf() {
        final File dir = new File(getActivity().getCacheDir(), "pdf");
        // mkdirs returns false when the folder already exists. The result is not checked, and a
        // real failure shows up later as an IOException from FileOutputStream.
        dir.mkdirs();
        String url = getArguments().getString("url");
        listener.onPdfDownloadStarted();

        // 結果はメインスレッドで受け取る
        FileDownloadService service = new Retrofit.Builder()
                .baseUrl(HttpUrl.get(url).resolve("/"))
                .client(BaseOkHttpRequester.getHttpClient())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Posting each callback to the main looper keeps onResponse and onFailure
                        // on the UI thread, where they touch fragment state, start an activity and
                        // call the listener.
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .build().create(FileDownloadService.class);
        // The service is built on the root of the PDF URL's host, resolved from "/", while the
        // call itself receives the full URL.
        service.downloadPdf(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The response can arrive after the fragment has been removed. Returning early
                // avoids using getActivity or the listener at that point.
                if (!isAdded()) {
                    return;
                }
                try {
                    // A non-2xx status is turned into an IOException, so it shares the catch below
                    // with write failures and ends in onPdfError.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The same directory and file name are used every time, so each new download
                    // overwrites the previous PDF.
                    File file = new File(dir, "download.pdf");
                    OutputStream out = new FileOutputStream(file);
                    try {
                        out.write(response.body().bytes());
                    } finally {
                        out.close();
                    }
                    // This is reported before the viewer is launched, so a device with no PDF
                    // viewer gets onPdfDownloaded followed by onPdfError.
                    listener.onPdfDownloaded();

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // getUriForFile resolves this authority, the package name plus
                    // ".fileprovider", to the app's FileProvider, which has to cover the cache pdf
                    // folder.
                    intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file), "application/pdf");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } catch (IOException | ActivityNotFoundException e) {
                    listener.onPdfError();
                }
                // This runs after a success and after a caught error alike, so the fragment leaves
                // once the download is handled.
                removeFragment();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                listener.onPdfError();
                removeFragment();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is the listener, and this cast fails at attach time if the host does
        // not implement OnPdfUtilListenr.
        listener = (OnPdfUtilListenr) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate(BaseFragment)がsetRetainInstance(true)するため、画面の再生成ではこのFragmentは作り直されず
        // onCreateは一度だけ呼ばれる。そのため確認も一度だけ出る
        listener.onPdfAttached(this);
    }

    @Override
    public void onDialogResult(int requestCode, int which, Bundle params) {
        // Any answer other than the positive button, including the negative one, counts as a
        // cancel and removes the fragment.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            downloadPdf();
        } else {
            listener.onPdfCancelled();
            removeFragment();
        }
    }
}
