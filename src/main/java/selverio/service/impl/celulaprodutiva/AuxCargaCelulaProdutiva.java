/*
 * Computes the workload of each production cell for a production period, as a list of maps, one
 * per cell. Each map holds the cell's id and description, the saved and pending booked hours, the
 * available productive hours, the hours still free and the occupancy percentages. The maps are
 * built in a fixed order: first the active cells come from the database, then saved occupancy sums
 * are merged in. After that the unsaved occupancies of both order types are added, and available
 * time comes last. The hour totals that the last step reads are only filled in by the earlier
 * steps.
 */
package selverio.service.impl.celulaprodutiva;

import selverio.model.vo.OrdemServicoProdLinhaProd;
import selverio.model.vo.OrdemServicoProdSobEnc;
import selverio.model.vo.PeriodoProducao;
import selverio.model.vo.PrevOcupCelulaProdutiva;
import selverio.model.vo.SubdivisaoOSProdLinhaProd;
import selverio.model.vo.SubdivisaoOSProdSobEnc;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class AuxCargaCelulaProdutiva {

    /**
     * Example: 10 saved hours plus 6 unsaved hours give TOTAL_HORAS 16. With 40 productive hours
     * available, HORAS_DISPONIVEIS is 24 and PERC_OCUP is 40.
     */
    public List getCalculoCelulaProdutiva(List osLinhaProd, Short filtrarCelula, Long idCelulaInicial,
            Long idCelulaFinal, Long idPeriodoProducao, List osLinhaSobEnc) throws ExceptionDatabase {
        List ocupacoes = getOcupCelulaProdutiva(filtrarCelula, idCelulaInicial, idCelulaFinal, idPeriodoProducao);
        // This must run before the unsaved orders are added, because it overwrites TOTAL_HORAS and
        // TOTAL_HORAS_EFIC with the database sums.
        putOcupacoesSalvas(ocupacoes, idPeriodoProducao);
        putOsTemporaria(osLinhaProd, ocupacoes);
        putOsTemporariaOsSobEnc(osLinhaSobEnc, ocupacoes);
        // This runs last so that cells added from the orders also get their available time and
        // percentages.
        putTempoDisponivel(ocupacoes, idPeriodoProducao);
        return ocupacoes;
    }

    /**
     * Each row comes back as a map keyed by the column aliases. Only active cells are included,
     * and the id range is applied only when filtrarCelula is 1, in which case both bounds are
     * needed.
     */
    private List getOcupCelulaProdutiva(Short filtrarCelula, Long idCelulaInicial, Long idCelulaFinal, Long idPeriodoProducao) {
        Session s = CoreBdUtil.getInstance().getSession();
        String st = "select "
                + "c.identificador as ID_CELULA_PRODUTIVA, c.descricao as CELULA_PRODUTIVA "
                + "from CelulaProdutiva c";
        st += " where c.ativo = :sim";
        if (filtrarCelula != null && filtrarCelula == 1) {
            st += " and c.identificador between :idCelulaInicial and :idCelulaFinal";
        }

        Query q = s.createQuery(st);
        if (filtrarCelula != null && filtrarCelula == 1) {
            q.setLong("idCelulaInicial", idCelulaInicial);
            q.setLong("idCelulaFinal", idCelulaFinal);
        }
        q.setShort("sim", (short) 1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List cel = q.list();
        return cel;
    }

    /**
     * One query is reused for every cell with fresh parameters. It sums the productive planned
     * hours whose start and end fall inside the period dates. A cell with no planned time gets 0,
     * so its free hours become negative by the booked amount.
     */
    private void putTempoDisponivel(List ocupacoes, Long idPeriodoProducao) throws ExceptionDatabase {
        // A period id that finds no row leaves per null, and the first cell then fails on the date
        // lookups.
        PeriodoProducao per = (PeriodoProducao) CoreDAOFactory.getInstance().getDAOPeriodoProducao().findByPrimaryKey(idPeriodoProducao);
        Session s = CoreBdUtil.getInstance().getSession();
        String st = ""
                + "select sum(d.numHoras) as TOTAL_HORAS_DISPONIVEIS from DiaPlanejTempoTrabalhoPCP o "
                + "inner join o.planejTempoTrabalhoPCP p "
                + "inner join p.celulasProdutivas c "
                + "inner join o.diaPlanejHorarios d "
                + "where d.dataInicio >= :dataInicial and d.dataTermino <=:dataFinal and "
                + "c.identificador = :idCelula and d.tipoTempo = :produtivo";
        Query q = s.createQuery(st);
        for (Object o : ocupacoes) {
            HashMap h = (HashMap) o;
            Long idCelulaProd = (Long) h.get("ID_CELULA_PRODUTIVA");
            q.setLong("idCelula", idCelulaProd);
            q.setDate("dataInicial", per.getDataInicial());
            q.setDate("dataFinal", per.getDataFinal());
            q.setShort("produtivo", (short) 1);
            Double valor = (Double) q.uniqueResult();
            if (valor == null) {
                valor = 0d;
            }

            // The totals are always present here: they come from the saved sums or from the zeroed
            // maps created for cells added from the orders.
            Double totHoras = (Double) h.get("TOTAL_HORAS");
            Double totHorasEfic = (Double) h.get("TOTAL_HORAS_EFIC");

            h.put("TOTAL_HORAS_DISPONIVEIS", valor);
            h.put("HORAS_DISPONIVEIS", (valor - totHoras));
            h.put("HORAS_DISPONIVEIS_EFIC", (valor - totHorasEfic));
            // The percentage is hours divided by available / 100. For example, 20 busy of 40
            // available gives 20 / 0.4 = 50. When nothing is available the divisor becomes 1,
            // so the "percentage" equals the raw hours.
            Double divisor = valor / 100d;
            if (ToolMethods.isEquals(divisor, 0d)) {
                divisor = 1d;
            }
            h.put("PERC_OCUP", (totHoras / divisor));
            h.put("PERC_OCUP_EFIC", (totHorasEfic / divisor));
        }
    }

    /**
     * Adds only occupancies without an identifier, leaving rows that are already stored to the
     * database sum. The hours go to the cell's existing map, or to a new map appended to the list
     * when the cell was not loaded. Such a cell skips the active and range filters.
     */
    private void putOsTemporaria(List osLinhaProd, List ocupacoes) {
        if (osLinhaProd == null) {
            return;
        }
        for (Object o : osLinhaProd) {
            OrdemServicoProdLinhaProd os = (OrdemServicoProdLinhaProd) o;
            for (SubdivisaoOSProdLinhaProd s : os.getSubDivisoesOS()) {
                for (PrevOcupCelulaProdutiva ocu : s.getOcupacoesCelulaProd()) {
                    HashMap found = null;
                    if (ocu.getIdentificador() == null) {
                        for (Object ob : ocupacoes) {
                            HashMap f = (HashMap) ob;
                            //gerar caso não exista
                            Long idCelulaProdutiva = (Long) f.get("ID_CELULA_PRODUTIVA");
                            // A new map stores the occupancy's own cell id, so later occupancies
                            // of that cell find it here instead of creating a duplicate.
                            if (idCelulaProdutiva.equals(ocu.getCelulaProdutiva().getIdentificador())) {
                                found = f;
                                break;
                            }
                        }
                        if (found == null) {
                            found = new HashMap();
                            found.put("ID_CELULA_PRODUTIVA", ocu.getCelulaProdutiva().getIdentificador());
                            found.put("CELULA_PRODUTIVA", ocu.getCelulaProdutiva().getDescricao());
                            found.put("TOTAL_HORAS", 0d);
                            found.put("TOTAL_HORAS_EFIC", 0d);
                            ocupacoes.add(found);
                        }
                        found.put("TOTAL_HORAS", ((Double) found.get("TOTAL_HORAS")) + ocu.getNumeroHoras());
                        found.put("TOTAL_HORAS_EFIC", ((Double) found.get("TOTAL_HORAS_EFIC")) + ocu.getNumeroHorasEficEsperada());
                    }
                }
            }
        }
    }

    /**
     * Runs one query per loaded cell. Coalesce turns a missing sum into 0, so both totals are
     * always put into the map before any later arithmetic.
     */
    private void putOcupacoesSalvas(List ocupacoes, Long idPeriodoProducao) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : ocupacoes) {
            HashMap h = (HashMap) o;
            Long idCelula = (Long) h.get("ID_CELULA_PRODUTIVA");
            String st = "select coalesce(sum(o.numeroHoras),0) as TOTAL_HORAS,"
                    + "coalesce(sum(o.numeroHorasEficEsperada),0) as TOTAL_HORAS_EFIC "
                    + "from  PrevOcupCelulaProdutiva o inner join o.celulaProdutiva c where o.celulaProdutiva.identificador=:idCelula and "
                    + "o.periodoProducao.identificador=:idPeriodoProd";
            Query q = s.createQuery(st);
            q.setLong("idCelula", idCelula);
            q.setLong("idPeriodoProd", idPeriodoProducao);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            h.putAll((HashMap) q.uniqueResult());
        }

    }

    /**
     * Does the same as putOsTemporaria for the other order type, reading occupancies through
     * getPrevOcupCelProdutiva. Both methods write into the same maps, so a cell used by both order
     * lists adds up the hours from each.
     */
    private void putOsTemporariaOsSobEnc(List osLinhaSobEnc, List ocupacoes) {
        if (osLinhaSobEnc == null) {
            return;
        }
        for (Object o : osLinhaSobEnc) {
            OrdemServicoProdSobEnc os = (OrdemServicoProdSobEnc) o;
            for (SubdivisaoOSProdSobEnc s : os.getSubDivisoesOS()) {
                for (PrevOcupCelulaProdutiva ocu : s.getPrevOcupCelProdutiva()) {
                    HashMap found = null;
                    if (ocu.getIdentificador() == null) {
                        for (Object ob : ocupacoes) {
                            HashMap f = (HashMap) ob;
                            //gerar caso não exista
                            Long idCelulaProdutiva = (Long) f.get("ID_CELULA_PRODUTIVA");
                            if (idCelulaProdutiva.equals(ocu.getCelulaProdutiva().getIdentificador())) {
                                found = f;
                                break;
                            }
                        }
                        if (found == null) {
                            found = new HashMap();
                            found.put("ID_CELULA_PRODUTIVA", ocu.getCelulaProdutiva().getIdentificador());
                            found.put("CELULA_PRODUTIVA", ocu.getCelulaProdutiva().getDescricao());
                            found.put("TOTAL_HORAS", 0d);
                            found.put("TOTAL_HORAS_EFIC", 0d);
                            ocupacoes.add(found);
                        }
                        found.put("TOTAL_HORAS", ((Double) found.get("TOTAL_HORAS")) + ocu.getNumeroHoras());
                        found.put("TOTAL_HORAS_EFIC", ((Double) found.get("TOTAL_HORAS_EFIC")) + ocu.getNumeroHorasEficEsperada());
                    }
                }
            }
        }
    }
}
