/*
 * Builds and saves the fiscal-period record for a company, and checks whether the company's issued
 * documents in a date range have all reached a final status. getRegistroSpedParametros loads the
 * company. criarSped then reuses the record stored for the same company and exact start and end
 * dates, or creates one, and fills it from the arguments and resolved lookups. Inventory items are
 * reloaded through the Sped service only for the real inventory type, and the record is then
 * saved. isStatusFinalDocumentos runs three count queries in turn, one per document table, each
 * using the session from CoreBdUtil and the same eleven excluded statuses.
 */
package selverio.service.impl.spedfiscal;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import selverio.model.vo.Empresa;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.MotInventarioSped;
import selverio.model.vo.OutrasInfSpedFiscal;
import selverio.model.vo.SpedFiscal;
import selverio.model.vo.VersaoSpedFiscal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

/**
 * Holds no fields; every method gets its session or DAO afresh from the CoreBdUtil and
 * CoreDAOFactory singletons.
 */
class UtilSpedFiscal {

    /**
     * Returns the saved record typed as Object, so callers cast it to SpedFiscal. The company is
     * loaded first because criarSped matches an existing record by it. Inventory is fetched only
     * after criarSped has set the inventory date, company and version that the fetch reads.
     */
    Object getRegistroSpedParametros(Date dataInicial, Date dataFinal, Long versaoSped, Short tipoArquivo, Date dataInventario, Short gerarInventario, Short tipoInventario, Long motivoInventario, Long idEmpresa) throws ExceptionService, ExceptionDatabase, SpedWritterException {

        Empresa empresa = getEmpresa(idEmpresa);
        SpedFiscal sped = criarSped(empresa, dataInicial, dataFinal, versaoSped, tipoArquivo, dataInventario, gerarInventario, tipoInventario, motivoInventario);
        // Only the real inventory type (INVENTARIO_REAL, 0) triggers a reload; for the other types
        // the record's inventory collection is left untouched.
        if (sped.getTipoInventario() == SpedFiscalConstants.INVENTARIO_REAL || sped.getTipoInventario() == SpedFiscalConstants.INVENTARIO_REAL) {
            List<InventarioSped> inventario = getDadosInventario(sped);
            // Clears and refills the collection the entity already holds instead of setting a new
            // list, so the saved collection object stays the same while its old items are replaced
            // by the freshly built ones.
            sped.getInventarioSped().clear();
            sped.getInventarioSped().addAll(inventario);
        }
        // saveOrUpdate inserts a new record or updates the reused one, and the returned instance
        // is the one handed back.
        sped = (SpedFiscal) CoreDAOFactory.getInstance().getDAOSpedFiscal().saveOrUpdate(sped);
        return sped;
    }

    private Empresa getEmpresa(Long idEmpresa) throws ExceptionService {
        return (Empresa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOEmpresa(), idEmpresa);
    }

    /**
     * Matches only a record whose start and end dates both equal the given ones, so an overlapping
     * period with other dates is not found. Returns null when there is no match; Hibernate's
     * uniqueResult throws if more than one row matches.
     */
    private SpedFiscal getSped(Empresa empresa, Date dataInicial, Date dataFinal) {

        Criteria crit = CoreBdUtil.getInstance().getSession().createCriteria(SpedFiscal.class);
        crit.add(Restrictions.eq("empresa", empresa));
        crit.add(Restrictions.eq("dataInicial", dataInicial));
        crit.add(Restrictions.eq("dataFinal", dataFinal));
        return (SpedFiscal) crit.uniqueResult();

    }

    private SpedFiscal criarSped(Empresa empresa, Date dataInicial, Date dataFinal, Long versaoSped, Short tipoArquivo, Date dataInventario, Short gerarInventario, Short tipoInventario, Long motivoInventario) throws ExceptionDatabase, ExceptionService, SpedWritterException {

        // Reusing the stored record for the period makes a repeated run update it rather than add
        // a second row, which would make this uniqueResult lookup fail on later runs.
        SpedFiscal vo = getSped(empresa, dataInicial, dataFinal);

        if (vo == null) {
            vo = new SpedFiscal();
        }

        // Every field is overwritten from the arguments, so values from an earlier run for the
        // same period do not survive.
        vo.setDataFinal(dataFinal);
        vo.setDataInicial(dataInicial);
        vo.setEmpresa(empresa);
        vo.setTipoArquivo(tipoArquivo);
        vo.setTipoInventario(tipoInventario);
        vo.setDataInventario(dataInventario);
        // The version is resolved before the reason, so a bad version id fails first. A missing
        // version always aborts, while the reason may be absent.
        vo.setVersaoSpedFiscal(getVersaoSped(versaoSped));
        vo.setMotInventarioSped(getMotivoInventarioSped(motivoInventario));

        // A new OutrasInfSpedFiscal is built on each call, even for a reused record, with every
        // register flag set to 0. Both sides of the link are set so the object graph is consistent
        // before saving.
        OutrasInfSpedFiscal outras = new OutrasInfSpedFiscal();
        outras.setReg1100((short) 0);
        outras.setReg1200((short) 0);
        outras.setReg1300((short) 0);
        outras.setReg1390((short) 0);
        outras.setReg1400((short) 0);
        outras.setReg1500((short) 0);
        outras.setReg1600((short) 0);
        outras.setReg1700((short) 0);
        outras.setReg1800((short) 0);
        outras.setSpedFiscal(vo);
        
        vo.setOutrasInfSped(outras);

        return vo;

    }

    private VersaoSpedFiscal getVersaoSped(Long versaoSped) throws ExceptionDatabase, ExceptionService {

        // The lookup is by primary key. For example, id 7 with no matching row throws
        // ExceptionService with the message ending in "identificador 7".
        VersaoSpedFiscal found = (VersaoSpedFiscal) CoreDAOFactory.getInstance().getDAOVersaoSpedFiscal().findByPrimaryKey(versaoSped);
        if (found == null) {
            throw new ExceptionService("Versao Sped nao encontrada com o identificador " + versaoSped);
        }
        return found;
    }

    private MotInventarioSped getMotivoInventarioSped(Long motivoInventario) throws ExceptionDatabase, ExceptionService {

        // A null, zero or negative id means no reason. For example, 0 returns null without any
        // query, while 3 queries and throws if no row has id 3.
        if (motivoInventario != null && motivoInventario > 0) {
            MotInventarioSped motivo = (MotInventarioSped) CoreDAOFactory.getInstance().getDAOMotInventarioSped().findByPrimaryKey(motivoInventario);
            if (motivo == null) {
                throw new ExceptionService("Motivo do inventario nao encontrado com o identificador " + motivoInventario);
            }
            return motivo;
        }

        return null;
    }

    private List<InventarioSped> getDadosInventario(SpedFiscal vo) throws ExceptionService, SpedWritterException {
        // Passes the record's inventory date, company, version code and tipoBusca, plus a new
        // empty list, to the Sped service. vo must already have a version set, as criarSped
        // ensures, or getCodigo is called on null.
        List<InventarioSped> inventario = CoreServiceFactory.getServiceSped().getDadosInventario(vo.getDataInventario(), vo.getEmpresa(), vo.getVersaoSpedFiscal().getCodigo(), vo.getTipoBusca(), new ArrayList<>());
        for (InventarioSped inv : inventario) {
            // Sets the back-reference on each item so that saving the record links the items to
            // it.
            inv.setSpedFiscal(vo);
        }
        return inventario;
    }

    /**
     * Returns true only if all three checks pass. They run in the order own invoices, NFC-e, then
     * CT-e, and stop at the first false, so the later queries are skipped.
     */
    public Boolean isStatusFinalDocumentos(Date dataInicial, Date dataFinal, Empresa empresa) {


        Boolean achou = false;
        achou = isStatusFinalNotaPropria(dataInicial, dataFinal, empresa);
        if (!achou) {
            return false;
        }
        achou = isStatusFinalNFCe(dataInicial, dataFinal, empresa);
        if (!achou) {
            return false;
        }
        achou = isStatusFinalCTe(dataInicial, dataFinal, empresa);
        if (!achou) {
            return false;
        }
        return true;

    }

    /**
     * Counts this company's documents with model code 55 issued in the range whose status is none
     * of the eleven listed. Any such document gives false. For example, three notes in range, two
     * with listed statuses and one outside the list, give count 1 and false; no notes at all give
     * count 0 and true.
     */
    private Boolean isStatusFinalNotaPropria(Date dataInicial, Date dataFinal, Empresa empresa) {

        Session s = CoreBdUtil.getInstance().getSession();

        String hql = "select count(n.identificador) "
                + " from NotaFiscalPropria n "
                + "where n.dataEmissaoNota "
                + " between :dataInicial "
                + "and :dataFinal "
                + "and n.empresa = :empresa "
                + "and n.modeloDocFiscal.codigo = :modDocFiscal "
                + "and ( n.status <> :status1 "
                + "    and n.status <> :status2 "
                + "   and n.status <> :status3 "
                + "   and n.status <> :status4 "
                + "   and n.status <> :status5 "
                + "   and n.status <> :status6 "
                + "   and n.status <> :status7 "
                + "   and n.status <> :status8 "
                + "   and n.status <> :status9 "
                + "   and n.status <> :status10 "
                + "   and n.status <> :status11)";

        Query q = s.createQuery(hql);
        // setDate binds date-only values, and between includes both the first and the last day.
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("modDocFiscal", "55");

        // The excluded values are the denied, authorized, cancelled and unused-number variants; a
        // document in any other status counts as not final.
        q.setShort("status1", EnumConstNFeStatus.DENEGADA.getValue().shortValue());
        q.setShort("status2", EnumConstNFeStatus.DENEGADA_IRREGULARIDADE_CANCELAMENTO_EMITENTE.getValue().shortValue());
        q.setShort("status3", EnumConstNFeStatus.DENEGADA_IRREGULARIDADE_DESTINATARIO.getValue().shortValue());
        q.setShort("status4", EnumConstNFeStatus.DENEGADA_IRREGULARIDADE_EMITENTE.getValue().shortValue());
        q.setShort("status5", EnumConstNFeStatus.AUTORIZADA.getValue().shortValue());
        q.setShort("status6", EnumConstNFeStatus.AUTORIZADA_FORA_PRAZO.getValue().shortValue());
        q.setShort("status7", EnumConstNFeStatus.CANCELADA.getValue().shortValue());
        q.setShort("status8", EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue().shortValue());
        q.setShort("status9", EnumConstNFeStatus.INUTILIZADA.getValue().shortValue());
        q.setShort("status10", EnumConstNFeStatus.REJ_NFE_DENEGADA_SEFAZ.getValue().shortValue());
        q.setShort("status11", EnumConstNFeStatus.REJ_NFE_INUTILIZADA_SEFAZ.getValue().shortValue());

        // A null count is treated like zero and yields true.
        Long count = (Long) q.uniqueResult();
        if ((count != null) && (count > 0)) {
            return false;
        }
        return true;

    }

    /**
     * Same rule as isStatusFinalNotaPropria, but over NFCe rows filtered by dataEmissao and model
     * code 65.
     */
    private Boolean isStatusFinalNFCe(Date dataInicial, Date dataFinal, Empresa empresa) {

        Session s = CoreBdUtil.getInstance().getSession();

        String hql = "select count(n.identificador) "
                + " from NFCe n"
                + " where n.dataEmissao "
                + " between :dataInicial"
                + " and :dataFinal"
                + " and n.empresa = :empresa"
                + " and n.modeloDocFiscal.codigo = :modDocFiscal"
                + " and ( n.status <> :status1"
                + "     and n.status <> :status2"
                + "    and n.status <> :status3"
                + "    and n.status <> :status4"
                + "    and n.status <> :status5"
                + "    and n.status <> :status6"
                + "    and n.status <> :status7"
                + "    and n.status <> :status8"
                + "    and n.status <> :status9"
                + "    and n.status <> :status10"
                + "    and n.status <> :status11)";

        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("modDocFiscal", "65");

        q.setShort("status1", EnumConstNFeStatus.DENEGADA.getValue().shortValue());
        q.setShort("status2", EnumConstNFeStatus.DENEGADA_IRREGULARIDADE_CANCELAMENTO_EMITENTE.getValue().shortValue());
        q.setShort("status3", EnumConstNFeStatus.DENEGADA_IRREGULARIDADE_DESTINATARIO.getValue().shortValue());
        q.setShort("status4", EnumConstNFeStatus.DENEGADA_IRREGULARIDADE_EMITENTE.getValue().shortValue());
        q.setShort("status5", EnumConstNFeStatus.AUTORIZADA.getValue().shortValue());
        q.setShort("status6", EnumConstNFeStatus.AUTORIZADA_FORA_PRAZO.getValue().shortValue());
        q.setShort("status7", EnumConstNFeStatus.CANCELADA.getValue().shortValue());
        q.setShort("status8", EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue().shortValue());
        q.setShort("status9", EnumConstNFeStatus.INUTILIZADA.getValue().shortValue());
        q.setShort("status10", EnumConstNFeStatus.REJ_NFE_DENEGADA_SEFAZ.getValue().shortValue());
        q.setShort("status11", EnumConstNFeStatus.REJ_NFE_INUTILIZADA_SEFAZ.getValue().shortValue());

        Long count = (Long) q.uniqueResult();
        if ((count != null) && (count > 0)) {
            return false;
        }
        return true;

    }

    /**
     * Same rule over Cte rows with model code 57, except the status is read from the related
     * cteInfo and compared against the same NF-e status values. The implicit path n.cteInfo
     * becomes an inner join in HQL, so CT-e rows without cteInfo are not counted.
     */
    private Boolean isStatusFinalCTe(Date dataInicial, Date dataFinal, Empresa empresa) {

        Session s = CoreBdUtil.getInstance().getSession();

        String hql = "select count(n.identificador) "
                + " from Cte n where n.dataEmissao "
                + " between :dataInicial "
                + "and :dataFinal "
                + "and n.empresa = :empresa "
                + "and n.modeloDocFiscal.codigo = :modDocFiscal "
                + "and ( n.cteInfo.status <> :status1 "
                + "    and n.cteInfo.status <> :status2 "
                + "   and n.cteInfo.status <> :status3 "
                + "   and n.cteInfo.status <> :status4 "
                + "   and n.cteInfo.status <> :status5 "
                + "   and n.cteInfo.status <> :status6 "
                + "   and n.cteInfo.status <> :status7 "
                + "   and n.cteInfo.status <> :status8 "
                + "   and n.cteInfo.status <> :status9 "
                + "   and n.cteInfo.status <> :status10 "
                + "   and n.cteInfo.status <> :status11)";

        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("modDocFiscal", "57");

        q.setShort("status1", EnumConstNFeStatus.DENEGADA.getValue().shortValue());
        q.setShort("status2", EnumConstNFeStatus.DENEGADA_IRREGULARIDADE_CANCELAMENTO_EMITENTE.getValue().shortValue());
        q.setShort("status3", EnumConstNFeStatus.DENEGADA_IRREGULARIDADE_DESTINATARIO.getValue().shortValue());
        q.setShort("status4", EnumConstNFeStatus.DENEGADA_IRREGULARIDADE_EMITENTE.getValue().shortValue());
        q.setShort("status5", EnumConstNFeStatus.AUTORIZADA.getValue().shortValue());
        q.setShort("status6", EnumConstNFeStatus.AUTORIZADA_FORA_PRAZO.getValue().shortValue());
        q.setShort("status7", EnumConstNFeStatus.CANCELADA.getValue().shortValue());
        q.setShort("status8", EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue().shortValue());
        q.setShort("status9", EnumConstNFeStatus.INUTILIZADA.getValue().shortValue());
        q.setShort("status10", EnumConstNFeStatus.REJ_NFE_DENEGADA_SEFAZ.getValue().shortValue());
        q.setShort("status11", EnumConstNFeStatus.REJ_NFE_INUTILIZADA_SEFAZ.getValue().shortValue());

        Long count = (Long) q.uniqueResult();
        if ((count != null) && (count > 0)) {
            return false;
        }
        return true;

    }
}
