/*
 * Decides whether all documents of one company in a period have a status from a fixed set of nine
 * EnumConstNFeStatus values. Three private methods each run an HQL count over one entity
 * (NotaFiscalPropria, NFCe and Cte). Each count is filtered by emission date between the
 * SpedPisCofins start and end dates, by its empresa and by a model code, and it counts the rows
 * whose status is outside the set. The public method runs the three checks in that order and stops
 * at the first one that finds such a row. Every query uses the session returned by CoreBdUtil.
 */
package selverio.service.impl.spedpiscofins;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import selverio.model.vo.SpedPisCofins;

import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Package-private, so only code in this package, such as ServiceSpedPisCofins, can create it.
 */
class UtilSpedPisCofins {

    /**
     * Short-circuits: when the NotaFiscalPropria check fails, the NFCe and CTe queries never run.
     * For example, one own invoice with an unlisted status makes this method return false after a
     * single query.
     */
    public Boolean isStatusFinalDocumentos(SpedPisCofins vo) {
        Boolean achou = false;
        achou = isStatusFinalNotaPropria(vo);
        if (!achou) {
            return false;
        }
        achou = isStatusFinalNFCe(vo);
        if (!achou) {
            return false;
        }
        achou = isStatusFinalCTe(vo);
        if (!achou) {
            return false;
        }
        return true;
    }

    private Boolean isStatusFinalNotaPropria(SpedPisCofins vo) {
        Session session = CoreBdUtil.getInstance().getSession();
        // The parenthesised chain of nine "<>" tests keeps only the documents whose status matches
        // none of the listed values. "between" includes both the start date and the end date.
        String hql
                = "select count(n.identificador) "
                + " from NotaFiscalPropria n where n.dataEmissaoNota  between :dataInicial and :dataFinal "
                + "and n.empresa = :empresa "
                + "and n.modeloDocFiscal.codigo = :modDocFiscal "
                + "and ("
                + " n.status <> :status1 "
                + "    and n.status <> :status2 "
                + "    and n.status <> :status3 "
                + "    and n.status <> :status4 "
                + "    and n.status <> :status5 "
                + "    and n.status <> :status6 "
                + "    and n.status <> :status7 "
                + "    and n.status <> :status8 "
                + "    and n.status <> :status9)";
        Query query = session.createQuery(hql);
        query.setDate("dataInicial", vo.getDataInicial());
        query.setDate("dataFinal", vo.getDataFinal());
        query.setEntity("empresa", vo.getEmpresa());
        // Only documents whose model code is the string "55" are counted here, while the NFCe and
        // CTe checks bind "65" and "57".
        query.setString("modDocFiscal", "55");

        // The same nine values are bound in all three methods, so a change to the set made here
        // alone would make the three checks apply different rules.
        query.setShort("status1", EnumConstNFeStatus.DENEGADA.getValue());
        query.setShort("status2", EnumConstNFeStatus.DENEGADA_IRREGULARIDADE_CANCELAMENTO_EMITENTE.getValue());
        query.setShort("status3", EnumConstNFeStatus.DENEGADA_IRREGULARIDADE_DESTINATARIO.getValue());
        query.setShort("status4", EnumConstNFeStatus.DENEGADA_IRREGULARIDADE_EMITENTE.getValue());
        query.setShort("status5", EnumConstNFeStatus.AUTORIZADA.getValue());
        query.setShort("status6", EnumConstNFeStatus.AUTORIZADA_FORA_PRAZO.getValue());
        query.setShort("status7", EnumConstNFeStatus.CANCELADA.getValue());
        query.setShort("status8", EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue());
        query.setShort("status9", EnumConstNFeStatus.INUTILIZADA.getValue());

        // A count query returns a single row, and a null result is handled like zero, so the check
        // passes.
        Long count = (Long) query.uniqueResult();
        // Example: a period with 3 documents, 2 of them authorised and 1 with a status outside the
        // list, gives a count of 1 and so a result of false.
        if (count != null && count > 0) {
            return false;
        }

        return true;
    }

    /**
     * Same query shape as the own-invoice check, applied to NFCe through its dataEmissao field.
     */
    private Boolean isStatusFinalNFCe(SpedPisCofins vo) {
        Session session = CoreBdUtil.getInstance().getSession();
        String hql
                = "select count(n.identificador) "
                + " from NFCe n where n.dataEmissao  between :dataInicial and :dataFinal "
                + "and n.empresa = :empresa "
                + "and n.modeloDocFiscal.codigo = :modDocFiscal "
                + "and ("
                + " n.status <> :status1 "
                + "    and n.status <> :status2 "
                + "    and n.status <> :status3 "
                + "    and n.status <> :status4 "
                + "    and n.status <> :status5 "
                + "    and n.status <> :status6 "
                + "    and n.status <> :status7 "
                + "    and n.status <> :status8 "
                + "    and n.status <> :status9)";
        Query query = session.createQuery(hql);
        query.setDate("dataInicial", vo.getDataInicial());
        query.setDate("dataFinal", vo.getDataFinal());
        query.setEntity("empresa", vo.getEmpresa());
        query.setString("modDocFiscal", "65");

        query.setShort("status1", EnumConstNFeStatus.DENEGADA.getValue());
        query.setShort("status2", EnumConstNFeStatus.DENEGADA_IRREGULARIDADE_CANCELAMENTO_EMITENTE.getValue());
        query.setShort("status3", EnumConstNFeStatus.DENEGADA_IRREGULARIDADE_DESTINATARIO.getValue());
        query.setShort("status4", EnumConstNFeStatus.DENEGADA_IRREGULARIDADE_EMITENTE.getValue());
        query.setShort("status5", EnumConstNFeStatus.AUTORIZADA.getValue());
        query.setShort("status6", EnumConstNFeStatus.AUTORIZADA_FORA_PRAZO.getValue());
        query.setShort("status7", EnumConstNFeStatus.CANCELADA.getValue());
        query.setShort("status8", EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue());
        query.setShort("status9", EnumConstNFeStatus.INUTILIZADA.getValue());

        Long count = (Long) query.uniqueResult();
        if (count != null && count > 0) {
            return false;
        }

        return true;
    }

    private Boolean isStatusFinalCTe(SpedPisCofins vo) {
        Session session = CoreBdUtil.getInstance().getSession();
        // The status is stored on the related cteInfo, so the filter goes through that
        // association. The values it is compared with still come from EnumConstNFeStatus.
        String hql
                = "select count(n.identificador) "
                + " from Cte n where n.dataEmissao  between :dataInicial and :dataFinal "
                + "and n.empresa = :empresa "
                + "and n.modeloDocFiscal.codigo = :modDocFiscal "
                + "and ("
                + " n.cteInfo.status <> :status1 "
                + "    and n.cteInfo.status <> :status2 "
                + "    and n.cteInfo.status <> :status3 "
                + "    and n.cteInfo.status <> :status4 "
                + "    and n.cteInfo.status <> :status5 "
                + "    and n.cteInfo.status <> :status6 "
                + "    and n.cteInfo.status <> :status7 "
                + "    and n.cteInfo.status <> :status8 "
                + "    and n.cteInfo.status <> :status9)";
        Query query = session.createQuery(hql);
        query.setDate("dataInicial", vo.getDataInicial());
        query.setDate("dataFinal", vo.getDataFinal());
        query.setEntity("empresa", vo.getEmpresa());
        query.setString("modDocFiscal", "57");

        query.setShort("status1", EnumConstNFeStatus.DENEGADA.getValue());
        query.setShort("status2", EnumConstNFeStatus.DENEGADA_IRREGULARIDADE_CANCELAMENTO_EMITENTE.getValue());
        query.setShort("status3", EnumConstNFeStatus.DENEGADA_IRREGULARIDADE_DESTINATARIO.getValue());
        query.setShort("status4", EnumConstNFeStatus.DENEGADA_IRREGULARIDADE_EMITENTE.getValue());
        query.setShort("status5", EnumConstNFeStatus.AUTORIZADA.getValue());
        query.setShort("status6", EnumConstNFeStatus.AUTORIZADA_FORA_PRAZO.getValue());
        query.setShort("status7", EnumConstNFeStatus.CANCELADA.getValue());
        query.setShort("status8", EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue());
        query.setShort("status9", EnumConstNFeStatus.INUTILIZADA.getValue());

        Long count = (Long) query.uniqueResult();
        if (count != null && count > 0) {
            return false;
        }

        return true;
    }

}
