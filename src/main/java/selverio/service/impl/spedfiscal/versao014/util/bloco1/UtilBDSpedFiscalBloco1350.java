/*
 * Builds the fuel-pump registers of block 1 for one company: each active pump becomes a Reg1350,
 * carrying the seals (Reg1360) and nozzles (Reg1370) found for it. getRegistro1350 runs one HQL
 * query for the pumps. For each pump it then runs two more queries keyed by that pump's
 * identifier, so N pumps cost 1 + 2N queries. Each query maps its rows by alias, and those rows
 * are copied field by field into the register objects.
 */
package selverio.service.impl.spedfiscal.versao014.util.bloco1;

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
     * Only the Reg1350 list is filled in; every other register of the returned Bloco1 stays as a
     * new Bloco1 leaves it.
     */
    public Bloco1 getReg1350(Empresa emp) {
        Bloco1 bloco1 = new Bloco1();
        bloco1.setReg1350(getRegistro1350(emp));
        return bloco1;
    }

    private List<Reg1350> getRegistro1350(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The path b.fabricante.nome makes Hibernate join to the manufacturer, so a pump with no
        // manufacturer does not appear. Distinct applies to the five selected columns together.
        Query q = s.createQuery("select distinct  b.identificador as idBomba, b.serie as serie, b.modelo as modelo, b.fabricante.nome as nomeFabricante, b.tipoMedicao as tipoMedicao "
                + "from BombaCombustivel b where b.empresa  = :empresa and b.ativo = :sim");
        q.setEntity("empresa", emp);
        // The active flag is a short, and only the value 1 counts as active.
        q.setShort("sim", (short) 1);
        // Each row comes back as a map keyed by the select aliases, so the keys read below must
        // match those aliases exactly.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List<Reg1350> bombas = new ArrayList<Reg1350>();

        for (Object ob : lista) {
            HashMap h = (HashMap) ob;
            // These casts must match the mapped property types, for example identificador as Long
            // and tipoMedicao as Short, or they throw ClassCastException.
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
            // idBomba must not be null here, because both child queries pass it to setLong(long).
            r.setReg1360(getReg1360(idBomba));
            r.setReg1370(getReg1370(idBomba));
            bombas.add(r);
        }
        return bombas;
    }

    private List<Reg1360> getReg1360(Long idBomba) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Unlike pumps and nozzles, seals are not filtered by an active flag, so every seal of the
        // pump is returned.
        Query q = s.createQuery("select distinct  b.numeroLacre as numeroLacre, b.dataAplicacao as dataAplicacao  "
                + "from LacreBombaCombustivel b inner join b.bombaCombustivel bc "
                + " where bc.identificador = :idBomba");
        q.setLong("idBomba", idBomba);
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

    private List<Reg1370> getReg1370(Long idBomba) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The property paths join through grade, product and tank, so a nozzle missing any of them
        // is left out of the result.
        Query q = s.createQuery("select distinct  b.codigo as numeroBico, b.gradeCor.produtoGrade.produto.identificador as idProduto,"
                + "  b.gradeCor.produtoGrade.produto.codigoAuxiliar as codAuxProduto,"
                + "  b.tanqueCombustivel.numeroTanque as numeroTanque  "
                + "from BicoBombaCombustivel b inner join b.bombaCombustivel bc "
                + " where bc.identificador = :idBomba and b.ativo = :sim");
        q.setLong("idBomba", idBomba);
        q.setShort("sim", (short) 1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List<Reg1370> bicos = new ArrayList<Reg1370>();

        for (Object ob : lista) {
            HashMap h = (HashMap) ob;
            String nrBico = (String) h.get("numeroBico");
            String codAuxProduto = (String) h.get("codAuxProduto");
            Long idProduto = (Long) h.get("idProduto");
            // numeroTanque is read as an Integer and only turned into text below, where null is
            // kept as null.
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
