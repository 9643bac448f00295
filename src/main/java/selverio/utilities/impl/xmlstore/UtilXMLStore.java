/*
 * Static helpers for a company's own issued NF-e: find or create its stored XML record, persist
 * it, write the note or an event to a file in the JVM temp directory, and build a DANFE PDF. The
 * DANFE path runs gerarDANFE, then getJasperPrintNotaPropria, which picks a Jasper template from
 * status and print format. That method collects parameters for the logo and the DPEC/EPEC
 * protocol, exports the note XML as a string and hands it to the core report service. The
 * resulting JasperPrint is exported to PDF and renamed. The logger is the only shared state.
 */
package selverio.utilities.impl.xmlstore;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.touchcomp.basementor.helper.impl.empresa.HelperEmpresa;
import selverio.model.vo.Empresa;
import selverio.model.vo.EventoNFe;
import selverio.model.vo.NotaFiscalPropria;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.helpers.impl.notapropria.HelperNotaPropria;
import com.touchcomp.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.touchcomp.basementorservice.service.impl.xml.SCompXmlDocumentosNFeNFCeImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementorxml.model.XMLNfePropria;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLNFePropria;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;

import selverio.exceptions.ExceptionExportRelatorio;
import selverio.exceptions.ExceptionFileManipulation;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.util.CoreReportUtil;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.jasperreports.auxiliar.FormImpressaoExporterPDF;

import net.sf.jasperreports.engine.JRImageRenderer;
import net.sf.jasperreports.engine.JasperPrint;

public class UtilXMLStore {

    private static TLogger logger = TLogger.get(UtilXMLStore.class);

    /**
     * Looks the record up by the note's identifier. When none exists it returns a new, unsaved
     * record tied to that identifier, which only becomes persistent once passed to
     * saveOrUpdateXMLNotaPropria.
     */
    public static XMLNfePropria findCreateXMLNfePropria(NotaFiscalPropria notaFiscalPropria) throws Exception {
        ServiceXMLNFePropria service = ConfApplicationContext.getBean(ServiceXMLNFePropria.class);
        XMLNfePropria x = service.getXMlNfePropria(notaFiscalPropria.getIdentificador());
        if (x == null) {
            x = new XMLNfePropria();
            x.setIdNotaPropria(notaFiscalPropria.getIdentificador());
        }
        return x;
    }

    public static void saveOrUpdateXMLNotaPropria(XMLNfePropria x) throws Exception {
        ServiceXMLNFePropria service = ConfApplicationContext.getBean(ServiceXMLNFePropria.class);
        service.saveOrUpdate(x);
    }

    public static File getNFeXMLFile(NotaFiscalPropria nf) throws Exception {
        // The output directory is the value of the java.io.tmpdir system property.
        return Context.get(SCompXmlDocumentosNFeNFCeImpl.class).exportToFile(nf, System.getProperty("java.io.tmpdir"));
    }

    public static File gerarDANFE(NotaFiscalPropria nf) throws ExceptionService {
        try {
            JasperPrint jp = getJasperPrintNotaPropria(nf);
            DataOutputBI out = new DataOutputBI(jp);
            File file = new FormImpressaoExporterPDF().buildOutputReport(out);
            // The new name keeps the exporter's directory: for key K the file becomes that
            // directory plus NFe-K.pdf.
            File renamed = new File(file.getParent() + File.separator + "NFe-" + nf.getChaveNFE() + ".pdf");
            file.renameTo(renamed);
            // Callers receive the renamed path, not the name the PDF exporter chose.
            return renamed;
        } catch (ExceptionService | ExceptionExportRelatorio ex) {
            // The cause is only logged; the thrown ExceptionService carries just its message
            // appended to a fixed prefix.
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao exportar os DANFE's." + ex.getMessage());
        }
    }

    private static JasperPrint getJasperPrintNotaPropria(NotaFiscalPropria nf) throws ExceptionService {
        String fileName = "";
        // Authorized notes use the portrait template when the format is 1 and landscape otherwise.
        // Cancelled notes support only format 1, and any other format throws. A note that is
        // neither authorized nor cancelled leaves fileName empty, so the path below is the reports
        // directory alone.
        if (Context.get(HelperNotaPropria.class).isStatusAutorizada(nf)) {
            if (nf.getFormatoImpressao().shortValue() == 1) {
                fileName = "OUTROS_NFE_RETRATO_A4_XML.jasper";
            } else {
                fileName = "OUTROS_NFE_PAISAGEM_A4_XML.jasper";
            }
        } else if (EnumConstNFeStatus.isStatusCancelada(nf.getStatus().intValue())) {
            if (nf.getFormatoImpressao().shortValue() == 1) {
                fileName = "OUTROS_NFE_CANCELADO_RETRATO_A4_XML.jasper";
            } else {
                throw new ExceptionService("Não há impressão disponível para DANFE cancelados em formato paisagem!");
            }
        }
        HashMap params = new HashMap();
        params.put("chaveAuxCont", nf.getChaveNFEAuxCont());
        params.put("SUBREPORT_DIR_OUTR", CoreReportUtil.getSubReportDirOutros());
        params.put("LOGO_RELATORIO", getLogoEmpresa(nf));
        // If both DPEC and EPEC are set, the EPEC block runs second and overwrites all three keys,
        // leaving DPEC_EPEC at 1.
        if (nf.getDpecNFe() != null) {
            params.put("PROTOCOLO_DPEC", nf.getDpecNFe().getNrProtocolo());
            params.put("DATA_PROTOCOLO_DPEC", nf.getDpecNFe().getDataHoraProt());
            params.put("DPEC_EPEC", 0);
        }
        if (nf.getEvtentoEpec() != null) {
            params.put("PROTOCOLO_DPEC", nf.getEvtentoEpec().getNrProtocolo());
            params.put("DATA_PROTOCOLO_DPEC", nf.getEvtentoEpec().getDataHoraProt());
            params.put("DPEC_EPEC", 1);
        }

        try {
            String nota = Context.get(SCompXmlDocumentosNFeNFCeImpl.class).exportToString(nf);
            CoreRequestContext cq = new CoreRequestContext();
            cq.setAttribute("path", CoreReportUtil.getPathOutros() + fileName);
            cq.setAttribute("parametros", params);
            // getBytes uses the default charset. The report service reads the note from this
            // stream, with records starting at /nfeProc/NFe/infNFe.
            cq.setAttribute("inputStream", new ByteArrayInputStream(nota.getBytes()));
            cq.setAttribute("tagInicio", "/nfeProc/NFe/infNFe");
            return (JasperPrint) CoreServiceFactory.getCoreReportService().execute(cq, "getJasperPrintXMLSource");
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao exportar os DANFE's." + ex.getMessage());
        }
    }

    /**
     * Same result as getNFeXMLFile; only failures change, to an ExceptionService with a fixed
     * message and the cause logged.
     */
    public static File gerarXML(NotaFiscalPropria nf) throws ExceptionService {
        try {
            return getNFeXMLFile(nf);
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao gerar o xml.");
        }
    }

    public static File getNFeXMLEventoNFeFile(EventoNFe e) throws ExceptionFileManipulation {
        // The event XML is written to the JVM temp directory through the NF-e utility.
        return CoreUtilityFactory.getUtilityNFe().recordToFileEventoNFe(e, System.getProperty("java.io.tmpdir"));
    }

    /**
     * Returns null when the company data has no report logo; otherwise it builds the byte array
     * through HelperEmpresa.
     */
    private static byte[] getBytesImage(Empresa empresa) {
        byte[] img = null;
        if (empresa.getEmpresaDados().getLogoRelatorios() != null) {
            img = Context.get(HelperEmpresa.class).build(empresa).getLogoByteArray();
        }
        return img;
    }

    private static Object getLogoEmpresa(NotaFiscalPropria nf) {
        // getBytesImage is evaluated twice when a logo exists. With no logo, null is returned and
        // stored under LOGO_RELATORIO.
        if (getBytesImage(nf.getEmpresa()) != null) {
            return JRImageRenderer.getInstance(getBytesImage(nf.getEmpresa()));
        }
        return null;
    }

}
