/*
 * Returns a new empty map for any period and file; nothing is read.
 */
package selverio.service.impl.folhaleite.extratoleite;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

public class LayoutQ02Leite {
    public HashMap leituraArquivoQ02(Date periodo, File file) {
        HashMap h = new HashMap();
        return h;
    }
}
