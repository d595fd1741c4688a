/*
 * Builds Line models from LineDao records, either one by id or all of them in the order
 * findAllOrdered returns.
 */
package jp.co.torverel.sotetsulineapplication.util;

import java.util.ArrayList;
import java.util.List;

import jp.co.torverel.sotetsulineapplication.database.dao.LineDao;
import jp.co.torverel.sotetsulineapplication.model.Line;

public final class LineFactory {
    public static Line createLine(int lineId) {
        LineDao lineDao = LineDao.get().findByLineId(lineId, null);
        return new Line(lineDao);
    }

    public static List<Line> createAllLines() {
        List<Line> result = new ArrayList<>();
        List<LineDao> lineDaoList = LineDao.get().findAllOrdered(null);
        for (LineDao lineDao : lineDaoList) {
            // Each line is fetched again by id through createLine, so building all lines costs one
            // extra findByLineId call per line.
            result.add(createLine(lineDao.getLineId()));
        }
        return result;
    }
}
