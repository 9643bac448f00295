/*
 * Builds a Bloco1 that holds the Reg1350 pump records for one company as of a final date, each
 * with its seals (Reg1360) and nozzles (Reg1370). getReg1350 calls getRegistro1350, which runs one
 * HQL query for the pumps and then, for each pump row, two more queries keyed by that pump's
 * identifier and the same date. Every query takes its session from the CoreBdUtil singleton and
 * returns rows as alias-keyed maps that are copied field by field into the register objects.
 */
package selverio.service.impl.spedfiscal.versao016.util.bloco1;

import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1350;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1360;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1370;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBloco1350 {

    /**
     * Returns a new Bloco1 in which only the Reg1350 list is set.
     */
    public Bloco1 getReg1350(Empresa emp, Date dataFinal) {
        Bloco1 bloco1 = new Bloco1();
        bloco1.setReg1350(getRegistro1350(emp, dataFinal));
        return bloco1;
    }

    private List<Reg1350> getRegistro1350(Empresa emp, Date dataFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        // A pump is kept if it is active and was registered on or before dataFinal, or if it is
        // inactive and was deactivated on or after dataFinal. For example, with dataFinal on the
        // 31st, an inactive pump deactivated on the 5th of the next month is still listed, while
        // an active pump registered on the 2nd of that month is not.
        Query q = s.createQuery(""
                + "select distinct "
                + " b.identificador as idBomba, b.serie as serie, b.modelo as modelo, "
                + " b.fabricante.nome as nomeFabricante, b.tipoMedicao as tipoMedicao "
                + "from BombaCombustivel b where b.empresa  = :empresa and ((b.ativo = :sim and b.dataCadastro <= :dataFinal) or (b.ativo = :nao and b.dataDesativacao >= :dataFinal))");
        q.setEntity("empresa", emp);
        q.setDate("dataFinal", dataFinal);
        // The active flag is bound as the short values 1 and 0, so a row whose flag holds any
        // other value matches neither branch and is dropped.
        q.setShort("sim", (short) 1);
        q.setShort("nao", (short) 0);
        // Each row becomes a map keyed by the query aliases, so the map lookups and casts below
        // must match those alias names and the mapped property types.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List<Reg1350> bombas = new ArrayList<>();
        for (Object ob : lista) {
            HashMap h = (HashMap) ob;
            Long idBomba = (Long) h.get("idBomba");
            String serie = (String) h.get("serie");
            String modelo = (String) h.get("modelo");
            String fabricante = (String) h.get("nomeFabricante");
            Short tipoMedicao = (Short) h.get("tipoMedicao");
            Reg1350 r = new Reg1350();
            r.setIdentificador(idBomba);
            r.setSerieBomba(serie);
            r.setModeloBomba(modelo);
            r.setFabricanteBomba(fabricante);
            // A pump without a measurement type leaves the field empty.
            r.setTipoMedicao(tipoMedicao != null ? tipoMedicao.toString() : null);
            // Each pump triggers two further queries, so N pumps cost 1 + 2N queries.
            r.setReg1360(getReg1360(idBomba, dataFinal));
            r.setReg1370(getReg1370(idBomba, dataFinal));
            bombas.add(r);
        }
        return bombas;
    }

    private List<Reg1360> getReg1360(Long idBomba, Date dataFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Returns every seal applied to the pump on or before dataFinal; there is no lower date
        // bound, so older seals are included too.
        Query q = s.createQuery(""
                + "select distinct "
                + " b.numeroLacre as numeroLacre, b.dataAplicacao as dataAplicacao "
                + " from LacreBombaCombustivel b inner join b.bombaCombustivel bc "
                + " where bc.identificador = :idBomba and b.dataAplicacao <= :dataFinal");
        q.setLong("idBomba", idBomba);
        q.setDate("dataFinal", dataFinal);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List<Reg1360> lacres = new ArrayList<>();
        for (Object ob : lista) {
            HashMap h = (HashMap) ob;
            String nrLacre = (String) h.get("numeroLacre");
            Date dataAplicacao = (Date) h.get("dataAplicacao");
            Reg1360 r = new Reg1360();
            r.setNumeroLacre(nrLacre);
            r.setDataAplicacaoLacre(dataAplicacao);
            lacres.add(r);
        }
        return lacres;
    }

    private List<Reg1370> getReg1370(Long idBomba, Date dataFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Keeps every active nozzle with no date check, plus inactive nozzles deactivated on or
        // after dataFinal; unlike the pump query, the registration date is not compared.
        Query q = s.createQuery(""
                + "select distinct "
                + " b.codigo as numeroBico, b.gradeCor.produtoGrade.produto.identificador as idProduto, "
                + " b.gradeCor.produtoGrade.produto.codigoAuxiliar as codAuxProduto, "
                + " b.tanqueCombustivel.numeroTanque as numeroTanque "
                + " from BicoBombaCombustivel b inner join b.bombaCombustivel bc "
                + " where bc.identificador = :idBomba and ((b.ativo = :sim) or (b.ativo = :nao and b.dataDesativacao >= :dataFinal))");
        q.setLong("idBomba", idBomba);
        q.setShort("sim", (short) 1);
        q.setShort("nao", (short) 0);
        q.setDate("dataFinal", dataFinal);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List<Reg1370> bicos = new ArrayList<>();
        for (Object ob : lista) {
            HashMap h = (HashMap) ob;
            String nrBico = (String) h.get("numeroBico");
            String codAuxProduto = (String) h.get("codAuxProduto");
            Long idProduto = (Long) h.get("idProduto");
            // The tank number is read as an Integer and the product identifier as a Long, matching
            // the mapped property types.
            Integer numeroTanque = (Integer) h.get("numeroTanque");
            Reg1370 r = new Reg1370();
            r.setNumeroBico(nrBico);
            // A nozzle without a tank number leaves the field empty.
            r.setNumeroTanque(numeroTanque != null ? numeroTanque.toString() : null);
            r.setIdProduto(idProduto);
            r.setCodAuxProduto(codAuxProduto);
            bicos.add(r);
        }
        return bicos;
    }
}
