/*
 * Builds the pump section of a Bloco1 for one company as of a cut-off date. It loads the company's
 * fuel pumps, then for each pump loads its seals and nozzles and nests them under that pump's
 * Reg1350 entry. getReg1350 is the only public entry point. Each query takes its Hibernate session
 * from CoreBdUtil and returns rows as maps keyed by the select aliases, which the loops read back
 * and cast into register fields.
 */
package selverio.service.impl.spedfiscal.versao019.util.bloco1;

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

public class UtilBDSpedFiscalBloco1350{

    /**
     * The Reg1350 list is the only register set here; a company with no matching pumps gets an
     * empty list.
     */
    public Bloco1 getReg1350(Empresa emp, Date dataFinal) {
        Bloco1 obj = new Bloco1();
        obj.setReg1350(getRegistro1350(emp, dataFinal));
        return obj;
    }

    /**
     * Runs one pump query and then two child queries per pump, so n pumps cost 2n+1 queries.
     */
    private List<Reg1350> getRegistro1350(Empresa emp, Date dataFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        // A pump qualifies if it is active and was registered on or before dataFinal, or if it is
        // inactive but was deactivated on or after dataFinal. For example, with dataFinal on the
        // 31st, an inactive pump deactivated on the 31st is kept and one deactivated on the 15th
        // is dropped.
        Query q = s.createQuery("select distinct  b.identificador as idBomba, b.serie as serie, b.modelo as modelo, b.fabricante.nome as nomeFabricante, b.tipoMedicao as tipoMedicao "
                + "from BombaCombustivel b "
                + "where b.empresa  = :empresa "
                + "and ((b.ativo = :sim and b.dataCadastro <= :dataFinal) or (b.ativo = :nao and b.dataDesativacao >= :dataFinal))");
        q.setEntity("empresa", emp);
        q.setDate("dataFinal", dataFinal);
        // The active flag is compared as a short, 1 for active and 0 for inactive.
        q.setShort("sim", (short) 1);
        q.setShort("nao", (short) 0);
        // Renaming an alias in the query requires the same change to the h.get keys below.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List<Reg1350> bombas = new ArrayList<Reg1350>();
        for (Object ob : lista) {
            HashMap h = (HashMap) ob;

            // The casts expect the mapped types of these properties; a different type raises
            // ClassCastException here.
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
            // The pump id drives both child queries, and passing the same dataFinal keeps the
            // seals and nozzles on the pump's cut-off date.
            r.setReg1360(getReg1360(idBomba, dataFinal));
            r.setReg1370(getReg1370(idBomba, dataFinal));
            bombas.add(r);
        }
        return bombas;
    }

    /**
     * Lists only seals applied on or before dataFinal, with no other filter on seal state;
     * distinct collapses identical number and date pairs.
     */
    private List<Reg1360> getReg1360(Long idBomba, Date dataFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  b.numeroLacre as numeroLacre, b.dataAplicacao as dataAplicacao "
                + "from LacreBombaCombustivel b "
                + "inner join b.bombaCombustivel bc "
                + "where bc.identificador = :idBomba "
                + "and b.dataAplicacao <= :dataFinal");
        q.setLong("idBomba", idBomba);
        q.setDate("dataFinal", dataFinal);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List<Reg1360> lacres = new ArrayList<Reg1360>();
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
        // Active nozzles are kept whatever their dates, but inactive ones only if deactivated on
        // or after dataFinal. The product id and auxiliary code come through the nozzle's grade,
        // and the tank number comes from its tank.
        Query q = s.createQuery("select distinct  b.codigo as numeroBico, b.gradeCor.produtoGrade.produto.identificador as idProduto, "
                + " b.gradeCor.produtoGrade.produto.codigoAuxiliar as codAuxProduto, "
                + " b.tanqueCombustivel.numeroTanque as numeroTanque "
                + " from BicoBombaCombustivel b "
                + "inner join b.bombaCombustivel bc "
                + "where bc.identificador = :idBomba "
                + "and ((b.ativo = :sim) or (b.ativo = :nao and b.dataDesativacao >= :dataFinal))");
        q.setLong("idBomba", idBomba);
        q.setShort("sim", (short) 1);
        q.setShort("nao", (short) 0);
        q.setDate("dataFinal", dataFinal);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List<Reg1370> bicos = new ArrayList<Reg1370>();
        for (Object ob : lista) {
            HashMap h = (HashMap) ob;

            String nrBico = (String) h.get("numeroBico");
            String codAuxProduto = (String) h.get("codAuxProduto");
            Long idProduto = (Long) h.get("idProduto");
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
