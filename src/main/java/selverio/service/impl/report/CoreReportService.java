/*
 * Fills compiled JasperReports templates into JasperPrint objects from four kinds of source: a
 * JDBC connection, a Hibernate session given as a parameter, a bean collection, or an XML stream.
 * Each method reads named CoreRequestContext attributes ("path", "parametros" and, per method,
 * "dados", "inputStream" or "tagInicio"). Each one creates an empty map when no parameters are
 * given and adds the default locale and the message bundle before filling. The map taken from the
 * context is changed in place, so the caller sees the added entries.
 */
package selverio.service.impl.report;

import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementormessages.MessagesBaseMentor;

import java.io.File;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.data.JRXmlDataSource;

public class CoreReportService extends CoreService {
    private static final TLogger logger = TLogger.get(CoreReportService.class);
    public static final String GERAR_JASPER_PRINT_SQL = "getJasperPrintSQL";
    public static final String GERAR_JASPER_PRINT_HIBERNATE = "getJasperPrintHibernate";
    public static final String GERAR_JASPER_PRINT_DATA_SOURCE = "getJasperPrintDataSource";
    public static final String GERAR_JASPER_PRINT_XML_SOURCE = "getJasperPrintXMLSource";

    public JasperPrint getJasperPrintSQL(CoreRequestContext context) throws ExceptionService {
        String path = (String) context.getAttribute("path");
        Map params = (Map) context.getAttribute("parametros");
        try {
            if (params == null) {
                params = new HashMap();
            }
            // Empty strings become null, so a blank filter reaches the report as a missing value,
            // while strings of spaces are kept. Keys are copied to an array first, so the loop
            // does not walk the live key set while values change.
            for (Object key : params.keySet().toArray()) {
                Object value = params.get(key);
                if ((value instanceof String) && (((String) value).isEmpty()))
                    params.put(key, null);
            }
            // REPORT_LOCALE and REPORT_RESOURCE_BUNDLE are built-in JasperReports parameter names,
            // so these entries replace any values the caller put under the same keys.
            params.put("REPORT_LOCALE", Locale.getDefault());
            params.put("REPORT_RESOURCE_BUNDLE", MessagesBaseMentor.getResourceBundleMessages());
            System.out.println(path);
            JasperPrint jp = JasperFillManager.fillReport(path, params, CoreBdUtil.getInstance().getConnection());
            return jp;
        } catch (JRException ex) {
            logger.error(ex.getClass(), ex);
            // Only JRException is caught here: it is logged and replaced by an ExceptionService
            // with a generic message, so the cause does not reach the caller.
            throw new ExceptionService("Erro ao gerar o relatorio.");
        }
    }

    public JasperPrint getJasperPrintHibernate(CoreRequestContext context) throws ExceptionService {
        String path = (String) context.getAttribute("path");
        Map params = (Map) context.getAttribute("parametros");
        try {
            if (params == null) {
                params = new HashMap();
            }
            params.put("REPORT_LOCALE", Locale.getDefault());
            params.put("REPORT_RESOURCE_BUNDLE", MessagesBaseMentor.getResourceBundleMessages());
            // The fill gets no connection or data source, so the report reaches data only through
            // this session parameter.
            params.put("HIBERNATE_SESSION", CoreBdUtil.getInstance().getSession());
            return JasperFillManager.fillReport(path, params);
        } catch (JRException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao gerar o relatorio.");
        }
    }

    /**
     * Unlike the two methods above, JRException reaches the caller unwrapped, and empty strings in
     * the map are kept rather than turned into null.
     */
    public JasperPrint getJasperPrintDataSource(CoreRequestContext context) throws JRException {
        Object pathOb = context.getAttribute("path");
        Map params = (Map) context.getAttribute("parametros");
        Collection dados = (Collection) context.getAttribute("dados");
        if (params == null) {
            params = new HashMap();
        }
        String path;
        // The path may be a File, which is turned into its absolute path, or any other object,
        // whose toString is used. A null path throws NullPointerException.
        if (pathOb instanceof File) {
            path = ((File) pathOb).getAbsolutePath();
        } else {
            path = pathOb.toString();
        }
        params.put("REPORT_LOCALE", Locale.getDefault());
        params.put("REPORT_LOCALE", Locale.getDefault());
        params.put("REPORT_RESOURCE_BUNDLE", MessagesBaseMentor.getResourceBundleMessages());
        System.out.println(path);
        return JasperFillManager.fillReport(path, params, new JRBeanCollectionDataSource(dados));
    }

    @SuppressWarnings("deprecation")
    public JasperPrint getJasperPrintXMLSource(CoreRequestContext context) throws JRException {
        String start = (String) context.getAttribute("tagInicio");
        String path = (String) context.getAttribute("path");
        InputStream inputStream = (InputStream) context.getAttribute("inputStream");
        Map params = (Map) context.getAttribute("parametros");
        if (params == null) {
            params = new HashMap();
        }
        params.put("REPORT_LOCALE", Locale.getDefault());
        params.put("REPORT_RESOURCE_BUNDLE", MessagesBaseMentor.getResourceBundleMessages());
        // The stream is parsed as XML, and tagInicio is the select expression that chooses which
        // nodes become report rows.
        return JasperFillManager.fillReport(path, params, new JRXmlDataSource(inputStream, start));
    }
}
