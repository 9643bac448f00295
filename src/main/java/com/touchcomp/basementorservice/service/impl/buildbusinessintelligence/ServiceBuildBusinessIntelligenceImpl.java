package com.touchcomp.basementorservice.service.impl.buildbusinessintelligence;

import java.io.IOException;
import java.util.Map;

import org.springframework.stereotype.Service;

import com.touchcomp.basementor.constants.enums.ConstEnumFormImprBI;
import com.touchcomp.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.touchcomp.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.touchcomp.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.touchcomp.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;

import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.Empresa;
import selverio.model.vo.Usuario;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;

/**
 * Builds and prints business intelligences (BI) through the BI service
 * (ServiceBuildBusinessIntelligence).
 */
@Service
public class ServiceBuildBusinessIntelligenceImpl {

    /** Format code of the BI service that fills the JasperPrint only. */
    private static final short FORMATO_JASPER_PRINT = 20;
    /** Format code of the BI service that fills the JasperPrint and exports it to PDF. */
    private static final short FORMATO_PDF = 30;

    /**
     * Builds the BI with the given parameters (the default ones: EMPRESA, USUARIO and the rest,
     * CompBIDefaultParams) and fills its print: VISUALIZAR only fills it, PDF also exports it. The
     * system type does not change the print. A failure to read or write the report's files is an
     * ExceptionIO, any other an ExceptionBuildBI.
     */
    public DataOutputBI gerarConverterFormatoImpBI(BusinessIntelligence bi, ConstEnumFormImprBI formato, EnumConstTipoSistema tipoSistema,
            Map params) throws ExceptionBuildBI, ExceptionIO {
        // tipoSistema is not passed on, so every system type gets the same print.
        return gerar(bi, formato, params, null, null);
    }

    /**
     * The internal test of a BI: builds and prints it as gerarConverterFormatoImpBI does, with the
     * given company and user, or those of the parameters when null.
     */
    public DataOutputBI gerarBITestesInternos(BusinessIntelligence bi, ConstEnumFormImprBI formato, Map params, Empresa empresa,
            Usuario usuario) throws ExceptionBuildBI, ExceptionIO {
        return gerar(bi, formato, params, empresa, usuario);
    }

    private DataOutputBI gerar(BusinessIntelligence bi, ConstEnumFormImprBI formato, Map params, Empresa empresa, Usuario usuario)
            throws ExceptionBuildBI, ExceptionIO {
        CoreRequestContext cq = new CoreRequestContext();
        cq.setAttribute("businessIntelligence", bi);
        // An explicit company or user wins over the EMPRESA and USUARIO entries of the parameters.
        // With null params and no explicit value, the attribute is null.
        cq.setAttribute("empresa", empresa != null ? empresa : (params != null ? params.get("EMPRESA") : null));
        cq.setAttribute("usuario", usuario != null ? usuario : (params != null ? params.get("USUARIO") : null));
        // The whole map goes through, EMPRESA and USUARIO included.
        cq.setAttribute("outrosParametros", params);
        // Every format other than PDF, null included, only fills the print (20).
        cq.setAttribute("formato", formato == ConstEnumFormImprBI.PDF ? FORMATO_PDF : FORMATO_JASPER_PRINT);
        try {
            // A result of another type throws ClassCastException inside the try and ends up as
            // ExceptionBuildBI.
            return (DataOutputBI) CoreServiceFactory.getServiceBusinessIntelligence2().execute(cq, "gerarConverterFormatoImpBI");
        } catch (Exception e) {
            // Walks the whole cause chain, so an IOException wrapped at any depth is still an
            // ExceptionIO. The message is always taken from the outermost exception.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof IOException) {
                    throw new ExceptionIO(e.getMessage(), e);
                }
            }
            throw new ExceptionBuildBI(e.getMessage(), e);
        }
    }
}
