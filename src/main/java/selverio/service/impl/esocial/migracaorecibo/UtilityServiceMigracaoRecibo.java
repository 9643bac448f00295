/*
 * Queries EsocEvento rows of one company group and event type that have no receipt and carry the
 * STATUS_REJEITAO_401 status. The group is reached through the pre-event's company data, and only
 * pre-events marked with the production environment value are included; test-environment events
 * are never returned.
 */
package selverio.service.impl.esocial.migracaorecibo;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.TipoEventoEsocial;

import java.util.List;

import selverio.database.mentor.CoreBdUtil;

public class UtilityServiceMigracaoRecibo {

    public List findEventosSemRecibo (GrupoEmpresa grupoEmpresa, TipoEventoEsocial tipoEvento){
        String hql = " from EsocEvento esoc " +
                " where " +
                " esoc.preEvento.empresa.empresaDados.grupoEmpresa = :grupoEmpresa " +
                " and " +
                " esoc.preEvento.tipoEventoEsocial = :tipoEvento " +
                " and " +
                "  esoc.status = :statusRejeitado " +
                "  and " +
                " esoc.nrRecibo is null " +
                " and " +
                " esoc.preEvento.eventoProdRestritaProducao = :producao ";

        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("grupoEmpresa", grupoEmpresa)
                .setParameter("producao", EnumConstEventoProducao.EVENTO_PRODUCAO.getValue() )
                .setParameter("statusRejeitado", ConstantsESocial.STATUS_REJEITAO_401)
                .setParameter("tipoEvento", tipoEvento )
                .list();
    }

}
