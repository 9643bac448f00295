package com.touchcomp.basementorservice.components.businessintelligence;

import com.touchcomp.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import java.util.HashMap;
import java.util.Map;
import org.springframework.stereotype.Component;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.Empresa;
import selverio.model.vo.Grupo;
import selverio.model.vo.Usuario;
import selverio.util.CoreReportUtil;
import selverio.utilities.impl.businessintelligence.UtilityBusinessIntelligence;

/**
 * Default parameters of a business intelligence (BI) report run.
 */
@Component
public class CompBIDefaultParams {

    /**
     * The report defaults of the company (CoreReportUtil: report folders, locale, ID_EMPRESA),
     * the user and user group (USUARIO, ID_USUARIO, GRUPO_USUARIO, ID_GRUPO_USUARIO) and each
     * object given, keyed by its class name.
     */
    public static HashMap getDefParamsMap(Empresa empresa, Usuario usuario, Grupo grupoUsuario, Object... objetos) {
        // The company defaults go in first, so the entries put below replace any defaults with the
        // same key.
        HashMap params = CoreReportUtil.instance(empresa).getDefaultParams(new HashMap());
        params.put("EMPRESA", empresa);
        params.put("USUARIO", usuario);
        params.put("GRUPO_USUARIO", grupoUsuario);
        // ID_USUARIO and ID_GRUPO_USUARIO are absent, not null, when the user, the group or its id
        // is missing.
        if (usuario != null && usuario.getIdentificador() != null) {
            params.put("ID_USUARIO", usuario.getIdentificador().intValue());
        }
        if (grupoUsuario != null && grupoUsuario.getIdGrupo() != null) {
            params.put("ID_GRUPO_USUARIO", grupoUsuario.getIdGrupo().intValue());
        }
        if (objetos != null) {
            for (Object o : objetos) {
                if (o != null) {
                    // For example, a Produto is keyed "selverio.model.vo.Produto". Two objects of
                    // the same class leave only the later one. A class without a canonical name is
                    // put under the null key.
                    params.put(o.getClass().getCanonicalName(), o);
                }
            }
        }
        return params;
    }

    /**
     * Fills the BI's parameters with their default values (expressions and dates) and then with
     * the data of the given object.
     */
    public BusinessIntelligence buildDefValuesParams(BusinessIntelligence bi, Map params, Object objeto) throws ExceptionBuildBI {
        try {
            UtilityBusinessIntelligence util = new UtilityBusinessIntelligence();
            // Defaults are built first, and then the object's data is applied. With a null object,
            // only the defaults are set.
            util.buildExprDefValuesBI(bi);
            if (objeto != null) {
                util.buildBIDadosAdicionaisFromObj(objeto, bi);
            }
        } catch (ExceptionService e) {
            // The message and the cause are kept, so CompBDErrors can still search the chain.
            throw new ExceptionBuildBI(e.getMessage(), e);
        }
        return bi;
    }
}
