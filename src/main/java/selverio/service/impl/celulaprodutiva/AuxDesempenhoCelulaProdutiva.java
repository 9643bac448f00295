/*
 * Builds a performance summary for each productive cell. It loads the cells as maps keyed by
 * column alias. Each put* step then runs its own queries per cell and writes more keys into the
 * same map, and the caller gets that map back. The steps share one filter: tipoFiltro 0 selects
 * the production period (its dates or its identifier), and 1 selects the explicit
 * dataInicial/dataFinal range. Every query uses the CoreBdUtil session with
 * AliasToEntityMapResultTransformer, so each row and each cell is a HashMap.
 */
package selverio.service.impl.celulaprodutiva;

import selverio.model.vo.PeriodoProducao;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class AuxDesempenhoCelulaProdutiva {

    /**
     * Returns the cells with these keys added: the TOTAL_HORAS_* buckets, TOTAL_HORAS_APONTADAS,
     * CAPACIDADE, TOTAL_HORAS_PLANEJAMENTO with LISTA_HORAS, and TOTAL_OCUPACAO. tipoFiltro must
     * be non-null because it is unboxed. periodoProducao must be non-null even under the date
     * filter, since its identifier is always read.
     */
    public List getCalculoCelulaProdutiva(Short filtrarCelula, Long idCelulaInicial, Long idCelulaFinal, PeriodoProducao periodoProducao, Short tipoFiltro, Date dataInicial, Date dataFinal)throws ExceptionDatabase {
        List ocupacoes = getCelulaProdutiva(filtrarCelula, idCelulaInicial, idCelulaFinal);
        putEventos(ocupacoes, periodoProducao, tipoFiltro, dataInicial, dataFinal);
        putCapacidade(ocupacoes, periodoProducao, tipoFiltro, dataInicial, dataFinal);
        putTempoDisponivel(ocupacoes, periodoProducao, tipoFiltro, dataInicial, dataFinal);
        putTempoUtilizado(ocupacoes, periodoProducao, tipoFiltro, dataInicial, dataFinal);
        return ocupacoes;
    }

    /**
     * With filtrarCelula equal to 1, only cells whose identifier lies in the inclusive range
     * idCelulaInicial..idCelulaFinal are loaded; null or any other value loads every cell.
     */
    private List getCelulaProdutiva(Short filtrarCelula, Long idCelulaInicial, Long idCelulaFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        String st = "select c.identificador as ID_CELULA_PRODUTIVA, c.descricao as CELULA_PRODUTIVA from CelulaProdutiva c";
        if ((filtrarCelula != null) && (filtrarCelula == 1)) {
            st = st + " where c.identificador between :idCelulaInicial and :idCelulaFinal";
        }
        Query q = s.createQuery(st);
        // Binds under the same condition that added the where clause, because the query has no
        // such names otherwise; both ids must then be non-null, as setLong unboxes them.
        if ((filtrarCelula != null) && (filtrarCelula == 1)) {
            q.setLong("idCelulaInicial", idCelulaInicial);
            q.setLong("idCelulaFinal", idCelulaFinal);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List cel = q.list();
        return cel;
    }

    /**
     * Sums the hours of the cell's planned schedules with tipoTempo 1 that lie wholly inside the
     * window, and keeps the fetched rows as LISTA_HORAS.
     */
    private void putTempoDisponivel(List ocupacoes, PeriodoProducao periodoProducao, Short tipoFiltro, Date dataInicial, Date dataFinal) throws ExceptionDatabase{
        Session s = CoreBdUtil.getInstance().getSession();

        // distinct keeps each schedule once when the joins through h and c reach it by several
        // rows, so its hours are not added twice.
        String st = "select distinct d.numHoras as NUM_HORAS,d.identificador as IDENTIFICADOR, "
                + "d.dataInicio as DATA_INICIO,d.dataTermino as DATA_TERMINO,"
                + "d.observacao as OBSERVACAO, d.tipoTempo as TIPO_TEMPO from DiaPlanejTempoTrabalhoPCPHor h inner join h.diaPlanejTempoTrabPCP o "
                + "inner join o.planejTempoTrabalhoPCP p inner join p.celulasProdutivas c "
                + "inner join o.diaPlanejHorarios d "
                + "where d.dataInicio >= :dataInicial and d.dataTermino <=:dataFinal and "
                + "c.identificador = :idCelula and d.tipoTempo = :produtivo order by d.dataInicio";

        // One query serves every cell, and each pass rebinds all its parameters before list().
        Query q = s.createQuery(st);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        Long idCelulaProd;
        for (Object o : ocupacoes) {
            HashMap h = (HashMap) o;

            idCelulaProd = (Long) h.get("ID_CELULA_PRODUTIVA");
            q.setLong("idCelula", idCelulaProd);
            if(tipoFiltro == 0){
                q.setDate("dataInicial", periodoProducao.getDataInicial());
                q.setDate("dataFinal", periodoProducao.getDataFinal());
            }else{
                q.setDate("dataInicial", dataInicial);
                q.setDate("dataFinal", dataFinal);
            }
            q.setShort("produtivo", (short) 1);
            Double valor = 0.0;
            List res = q.list();
            // Null NUM_HORAS is skipped. For example, rows of 8.0, null and 4.5 give 12.5, and no
            // rows give 0.0.
            for(Object ob : res){
                HashMap hS = (HashMap) ob;
                Double aux = (Double) hS.get("NUM_HORAS");
                if (aux != null){
                    valor += aux;
                }
            }
            h.put("TOTAL_HORAS_PLANEJAMENTO", valor);
            h.put("LISTA_HORAS", res);
        }
    }

    /**
     * Adds TOTAL_OCUPACAO, the summed numeroHoras of the cell's occupancy forecasts, for the
     * period or for forecasts inside the date range.
     */
    private void putTempoUtilizado(List celulas, PeriodoProducao periodoProducao, Short tipoFiltro, Date dataInicial, Date dataFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idCelula;
        for (Object o : celulas) {
            HashMap h = ((HashMap) o);
            idCelula = (Long) h.get("ID_CELULA_PRODUTIVA");
            // The branch is picked inside the query, so every parameter of both branches is bound
            // each time. coalesce turns an empty sum into 0, and with no group by, uniqueResult
            // gets exactly one row.
            Query q = s.createQuery("select coalesce(sum(o.numeroHoras),0) as TOTAL_OCUPACAO from "
                    + "PrevOcupCelulaProdutiva o "
                    + "inner join o.celulaProdutiva c inner join o.periodoProducao p "
                    + "where c.identificador=:idCelula and "
                    + "((:tipoFiltro = 0 and p.identificador=:idPeriodoProd)"
                    + " or (:tipoFiltro = 1 and o.dataInicial >=:dataInicial and o.dataFinal <= :dataFinal))");
            q.setLong("idCelula", idCelula);
            q.setLong("idPeriodoProd", periodoProducao.getIdentificador());
            q.setShort("tipoFiltro", tipoFiltro);
            q.setDate("dataInicial", dataInicial);
            q.setDate("dataFinal", dataFinal);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            h.putAll((HashMap) q.uniqueResult());
        }
    }

    private void putEventos(List ocupacoes, PeriodoProducao periodoProducao, Short tipoFiltro, Date dataInicial, Date dataFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : ocupacoes) {
            HashMap h = (HashMap) o;
            // The four buckets start at 0.0, so a cell with no events of some type still has that
            // key.
            h.put("TOTAL_HORAS_OPERACIONAIS", 0.0);
            h.put("TOTAL_HORAS_PAR_FUNC", 0.0);
            h.put("TOTAL_HORAS_PREV_COR", 0.0);
            h.put("TOTAL_HORAS_OUTROS", 0.0);
            Long idCelula = (Long) h.get("ID_CELULA_PRODUTIVA");
            // The appointment type check applies to both the period branch and the date branch.
            String query = "select coalesce(sum(o.horaEvento),0) as TOTAL_HORAS, t.tiposFixos as TIPO_FIXO from "
                    + "EventoOsProducaoLinhaProd o inner join o.tipoEvento t inner join o.subdivisaoOSProd s "
                    + "inner join s.ordemServicoProdLinhaProd os inner join os.periodoProducao p "
                    + "where o.faseProdutiva.celulaProdutiva.identificador=:idCelula and "
                    + "(o.tipoApontEvento = :celula  or o.tipoApontEvento = :ambos) and "
                    + "((:tipoFiltro = 0 and p.identificador=:idPeriodoProd)"
                    + " or (:tipoFiltro = 1 and o.dataFechamento between :dataInicial and :dataFinal))"
                    + " group by t.tiposFixos";
            // tipoFiltro chooses the period or closing-date branch inside the query, so all
            // parameters are bound on every run.
            Query q = s.createQuery(query);
            q.setLong("idCelula", idCelula);
            q.setShort("tipoFiltro", tipoFiltro);
            q.setDate("dataInicial", dataInicial);
            q.setDate("dataFinal", dataFinal);
            q.setShort("ambos", (short) 5);
            q.setShort("celula", (short) 0);
            q.setLong("idPeriodoProd", periodoProducao.getIdentificador());
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List found = q.list();
            double totalHorasApontadas = 0.0;
            for (Object ob : found) {
                HashMap ha = (HashMap) ob;
                Integer tpFixo = (Integer) ha.get("TIPO_FIXO");
                Double aux = (Double) ha.get("TOTAL_HORAS");
                if(aux == null){
                    aux = 0.0;
                }
                totalHorasApontadas += aux;
                // TIPO_FIXO 0, 1 and 2 each get their own key, and any other value goes to OUTROS.
                // For example, groups (0, 6.0) and (2, 1.5) give OPERACIONAIS 6.0, PREV_COR 1.5,
                // the other two buckets 0.0, and APONTADAS 7.5.
                if (tpFixo == 0) {
                    h.put("TOTAL_HORAS_OPERACIONAIS", aux);
                } else if (tpFixo == 1) {
                    h.put("TOTAL_HORAS_PAR_FUNC", aux);
                } else if (tpFixo == 2) {
                    h.put("TOTAL_HORAS_PREV_COR", aux);
                } else {
                    h.put("TOTAL_HORAS_OUTROS", aux);
                }
            }
            h.put("TOTAL_HORAS_APONTADAS", totalHorasApontadas);
        }
    }

    /**
     * CAPACIDADE is DateUtil.calcularDifHoras over the same window putTempoDisponivel uses. It
     * runs no query, so every cell gets the same value.
     */
    private void putCapacidade(List ocupacoes, PeriodoProducao periodoProducao, Short tipoFiltro, Date dataInicial, Date dataFinal) {
        for (Object o : ocupacoes) {

            HashMap h = (HashMap) o;

            if(tipoFiltro==0){
                h.put("CAPACIDADE",DateUtil.calcularDifHoras(periodoProducao.getDataInicial(), periodoProducao.getDataFinal()));
            }else{
                h.put("CAPACIDADE",DateUtil.calcularDifHoras(dataInicial, dataFinal));
            }
        }
    }
}
