/*
 * Builds, for one production period, a list of maps with one entry per resource-type and cell
 * group, giving forecast hours and resource quantities against the hours available. getPrevisao
 * starts from the totals already saved for the period. It then folds in the unsaved forecasts
 * carried by the two lists of temporary orders, adds the planned productive hours per cell, and
 * finally derives ratio indices. Every step reads and changes the same list of maps, so the steps
 * must run in this order: the indices read keys that the earlier steps write.
 */
package selverio.service.impl.tiporecursopcp;

import selverio.model.vo.OrdemServicoProdLinhaProd;
import selverio.model.vo.OrdemServicoProdSobEnc;
import selverio.model.vo.PeriodoProducao;
import selverio.model.vo.PrevOcupTipoRecursoPCP;
import selverio.model.vo.SubdivisaoOSProdLinhaProd;
import selverio.model.vo.SubdivisaoOSProdSobEnc;
import com.touchcomp.basementortools.tools.date.ToolDate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class AuxPrevOcupacaoTpRecursoPCP {

    /**
     * Either order list may be null and is then skipped. The returned list is the one built by the
     * saved-totals query, extended in place.
     */
    public List getPrevisao(List osLinhaProd, Long idPeriodoProducao, List osLinhaSobEnc)
        throws ExceptionDatabase, ExceptionService {
        PeriodoProducao per = (PeriodoProducao) CoreService.simpleFindByPrimaryKey(
            CoreDAOFactory.getInstance().getDAOPeriodoProducao(), idPeriodoProducao);

        List ocupacoes = this.getOcupacoesSalvas(idPeriodoProducao);
        this.putOsTemporaria(osLinhaProd, ocupacoes);
        this.putOsTemporariaOsSobEnc(osLinhaSobEnc, ocupacoes);
        // This must run before calcEstimativas, which unboxes TOTAL_HORAS_PLANEJADAS and would
        // throw on a map that lacks it.
        this.putTempoDisponivel(ocupacoes, idPeriodoProducao);
        this.calcEstimativas(ocupacoes, per);
        return ocupacoes;
    }

    /**
     * One query is prepared once and rerun for every map with that map's cell bound. It sums
     * numHoras of the productive day schedules (tipoTempo 1) that start and end inside the period.
     */
    private void putTempoDisponivel(List ocupacoes, Long idPeriodoProducao) throws ExceptionDatabase {
        PeriodoProducao per = (PeriodoProducao) CoreDAOFactory.getInstance()
            .getDAOPeriodoProducao().findByPrimaryKey(idPeriodoProducao);
        Session s = CoreBdUtil.getInstance().getSession();
        String st =
            "select sum(d.numHoras) as TOTAL_HORAS_PLANEJADAS from "
                + "DiaPlanejTempoTrabalhoPCP o "
                + "inner join o.planejTempoTrabalhoPCP p "
                + "inner join p.celulasProdutivas c "
                + "inner join o.diaPlanejHorarios d "
                + "where d.dataInicio >= :dataInicial and d.dataTermino <=:dataFinal and c.identificador = :idCelula and d.tipoTempo = :produtivo";
        Query q = s.createQuery(st);
        for (Object o : ocupacoes) {
            HashMap h = (HashMap) o;
            Long idCelulaProd = (Long) h.get("ID_CELULA_PRODUTIVA");
            q.setLong("idCelula", idCelulaProd);
            q.setDate("dataInicial", per.getDataInicial());
            q.setDate("dataFinal", per.getDataFinal());
            q.setShort("produtivo", (short) 1);
            Double valor = (Double) q.uniqueResult();
            // A cell with no matching schedule gives a null sum, which is stored as 0.0 so the
            // later division yields 0 instead of failing.
            if (valor == null) {
                valor = 0.0;
            }
            h.put("TOTAL_HORAS_PLANEJADAS", valor);
        }
    }

    /**
     * Adds the forecast rows of each subdivision of each temporary order to the totals, keyed only
     * by resource type. The first map with the same ID_TP_RECURSO takes the hours and quantity,
     * even if its cell differs from the row's cell.
     */
    private void putOsTemporaria(List osLinhaProd, List ocupacoes) {
        if (osLinhaProd == null) {
            return;
        }

        for (Object o : osLinhaProd) {
            OrdemServicoProdLinhaProd os = (OrdemServicoProdLinhaProd) o;

            for (SubdivisaoOSProdLinhaProd s : os.getSubDivisoesOS()) {
                for (PrevOcupTipoRecursoPCP ocu : s.getPrevOcupTipoRecursos()) {
                    HashMap found = null;
                    // Rows that already have an identifier are skipped, so only unsaved forecasts
                    // are added on top of the totals read from the database.
                    if (ocu.getIdentificador() == null) {
                        for (Object ob : ocupacoes) {
                            HashMap f = (HashMap) ob;
                            Long idCelulaProdutiva = (Long) f.get("ID_TP_RECURSO");
                            if (idCelulaProdutiva.equals(ocu.getFaseProdTipoRecursoPCP().getTipoRecursoPCP().getIdentificador())) {
                                found = f;
                                break;
                            }
                        }

                        // When there is no group yet for this resource type, a new map is seeded
                        // with zero totals and the same descriptive keys the saved query yields.
                        // It is appended to the list so that later rows of the same type find it.
                        if (found == null) {
                            found = new HashMap();
                            found.put("ID_TP_RECURSO", ocu.getFaseProdTipoRecursoPCP().getTipoRecursoPCP().getIdentificador());
                            found.put("TP_RECURSO", ocu.getFaseProdTipoRecursoPCP().getTipoRecursoPCP().getDescricao());
                            found.put("ID_CELULA_PRODUTIVA", ocu.getFaseProdTipoRecursoPCP()
                                .getFaseProdutiva().getCelulaProdutiva().getIdentificador());
                            found.put("CELULA_PRODUTIVA", ocu.getFaseProdTipoRecursoPCP()
                                .getFaseProdutiva().getCelulaProdutiva().getDescricao());
                            found.put("TOTAL_HORAS", 0.0);
                            found.put("TOTAL_QUANTIDADE", 0.0);
                            found.put("QTD_RECURSOS_DISP", ocu.getFaseProdTipoRecursoPCP()
                                .getTipoRecursoPCP().getQuantidadeRecursosDisp());
                            ocupacoes.add(found);
                        }

                        // Example: a group holding 10.0 hours that receives a row of 2.5 hours
                        // ends at 12.5; TOTAL_QUANTIDADE grows the same way.
                        found.put("TOTAL_HORAS", ((Double) found.get("TOTAL_HORAS")) + ocu.getNumeroHoras());
                        found.put("TOTAL_QUANTIDADE", ((Double) found.get("TOTAL_QUANTIDADE")) + ocu.getQuantidadeRecursos());
                    }
                }
            }
        }
    }

    /**
     * Groups the period's saved forecast rows by resource type and cell, summing hours and
     * quantities with coalesce so that empty sums come back as 0 rather than null. Groups are
     * ordered by resource description.
     */
    private List getOcupacoesSalvas(Long idPeriodoProducao) {
        Session s = CoreBdUtil.getInstance().getSession();
        String st =
            "select coalesce(sum(o.numeroHoras),0) as TOTAL_HORAS, coalesce(sum(o.quantidadeRecursos),0) as TOTAL_QUANTIDADE, t.identificador as ID_TP_RECURSO, t.descricao as TP_RECURSO, t.quantidadeRecursosDisp as QTD_RECURSOS_DISP, c.identificador as ID_CELULA_PRODUTIVA, c.descricao as CELULA_PRODUTIVA from "
                + "PrevOcupTipoRecursoPCP o "
                + "inner join o.faseProdTipoRecursoPCP ft "
                + "inner join ft.tipoRecursoPCP t "
                + "inner join ft.faseProdutiva f "
                + "inner join f.celulaProdutiva c "
                + "where o.periodoProducao.identificador=:idPeriodoProd "
                + "group by t.identificador,t.descricao,c.identificador,c.descricao,t.quantidadeRecursosDisp "
                + "order by t.descricao";
        Query q = s.createQuery(st);
        q.setLong("idPeriodoProd", idPeriodoProducao);
        // Turns each row into a map keyed by the query aliases, the shape that every later step
        // reads and writes.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Performs the same merge as putOsTemporaria, here for the other kind of temporary order with
     * its own subdivision type.
     */
    private void putOsTemporariaOsSobEnc(List osLinhaSobEnc, List ocupacoes) {
        if (osLinhaSobEnc == null) {
            return;
        }

        for (Object o : osLinhaSobEnc) {
            OrdemServicoProdSobEnc os = (OrdemServicoProdSobEnc) o;

            for (SubdivisaoOSProdSobEnc s : os.getSubDivisoesOS()) {
                for (PrevOcupTipoRecursoPCP ocu : s.getPrevOcupTipoRecursos()) {
                    HashMap found = null;
                    if (ocu.getIdentificador() == null) {
                        for (Object ob : ocupacoes) {
                            HashMap f = (HashMap) ob;
                            Long idTipoRecurso = (Long) f.get("ID_TP_RECURSO");
                            if (idTipoRecurso.equals(ocu.getFaseProdTipoRecursoPCP().getTipoRecursoPCP().getIdentificador())) {
                                found = f;
                                break;
                            }
                        }

                        if (found == null) {
                            found = new HashMap();
                            found.put("ID_TP_RECURSO", ocu.getFaseProdTipoRecursoPCP().getTipoRecursoPCP().getIdentificador());
                            found.put("TP_RECURSO", ocu.getFaseProdTipoRecursoPCP().getTipoRecursoPCP().getDescricao());
                            found.put("ID_CELULA_PRODUTIVA", ocu.getFaseProdTipoRecursoPCP()
                                .getFaseProdutiva().getCelulaProdutiva().getIdentificador());
                            found.put("CELULA_PRODUTIVA", ocu.getFaseProdTipoRecursoPCP()
                                .getFaseProdutiva().getCelulaProdutiva().getDescricao());
                            found.put("TOTAL_HORAS", 0.0);
                            found.put("TOTAL_QUANTIDADE", 0.0);
                            found.put("QTD_RECURSOS_DISP", ocu.getFaseProdTipoRecursoPCP()
                                .getTipoRecursoPCP().getQuantidadeRecursosDisp());
                            ocupacoes.add(found);
                        }

                        found.put("TOTAL_HORAS", ((Double) found.get("TOTAL_HORAS")) + ocu.getNumeroHoras());
                        found.put("TOTAL_QUANTIDADE", ((Double) found.get("TOTAL_QUANTIDADE")) + ocu.getQuantidadeRecursos());
                    }
                }
            }
        }
    }

    /**
     * Derives four indices per group by dividing the period's total clock hours, and the planned
     * hours, first by the forecast quantity and then by the available quantity. Example: a
     * 720-hour period with 160 planned hours, a quantity of 3 and 4 available gives 240, 53.33,
     * 180 and 40.
     */
    private void calcEstimativas(List<Map> ocupacoes, PeriodoProducao per) {
        // The hours between the period's start and end dates, which are the same for every group.
        Double totalHorasPer = ToolDate.calcularDifHoras(per.getDataInicial(), per.getDataFinal());
        for (Map h : ocupacoes) {
            Double totalHorasPlan = (Double) h.get("TOTAL_HORAS_PLANEJADAS");
            Double totalRecursos = (Double) h.get("TOTAL_QUANTIDADE");
            Double qtdRecursosDisp = (Double) h.get("QTD_RECURSOS_DISP");
            // divisors of zero or less fall back to 1
            totalRecursos = ((totalRecursos) <= 0.0) ? 1 : totalRecursos;
            qtdRecursosDisp = ((qtdRecursosDisp) <= 0.0) ? 1 : qtdRecursosDisp;
            h.put("TOTAL_HORAS_PER", totalHorasPer);
            h.put("INDICE_HOR_PER_UTILIZADO", (totalHorasPer / totalRecursos));
            h.put("INDICE_HOR_DISP_UTILIZADO", (totalHorasPlan / totalRecursos));
            h.put("INDICE_HOR_PER_DISP", (totalHorasPer / qtdRecursosDisp));
            h.put("INDICE_HOR_DISP_PLAN", (totalHorasPlan / qtdRecursosDisp));
        }
    }
}
