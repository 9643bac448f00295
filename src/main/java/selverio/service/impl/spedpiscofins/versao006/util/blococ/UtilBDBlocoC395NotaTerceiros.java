/*
 * Builds a BlocoC holding C395 records for third-party notes of document models 02, 2D, 2E and 59.
 * The notes must have been entered between two dates for the company with the given CNPJ, and each
 * note carries its C396 items. The public entry method first stores two flags in fields, which
 * every private query reads. It then loads the notes, and a separate item query runs for each
 * note. Only when at least one note is found does it run four more queries with the same filter to
 * collect participants (0150), products (0200), units (0190) and debit accounts (0500).
 */
package selverio.service.impl.spedpiscofins.versao006.util.blococ;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao006.model.Reg190;
import selverio.service.impl.spedpiscofins.versao006.model.Reg200;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.blococ.BlocoC;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC395;
import selverio.service.impl.spedpiscofins.versao006.model.blococ.RegC396;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDBlocoC395NotaTerceiros {

    /**
     * When true, product codes in C396 items and 0200 records are replaced by the product's
     * auxiliary code, but only if that code is non-null and non-empty.
     */
    private Boolean utilizaCodAux = false;
    /**
     * When false, every query adds a condition requiring the note's PIS or COFINS total to be
     * greater than zero, so notes with both at zero are left out.
     */
    private Boolean incluirNotasZeradas = false;

    /**
     * Both flags must be non-null, because the private queries unbox them. They stay in the fields
     * after the call, so the next call on the same instance replaces them.
     */
    public BlocoC getBlocoC395NotasTerceiros(java.util.Date dataIn, java.util.Date dataFim, String cnpjEmpresa, Boolean utilizaCodAux, Boolean incluirNotasZeradas) {
        this.utilizaCodAux = utilizaCodAux;
        this.incluirNotasZeradas = incluirNotasZeradas;
        BlocoC b = new BlocoC();
        b.setRegistrosC395(getNotasFiscaisTerceirosBlocoC395(dataIn, dataFim, cnpjEmpresa));
        // With no notes, participants, products, units and accounts are never queried and keep
        // whatever BlocoC starts with.
        if (b.getRegistrosC395() != null && !b.getRegistrosC395().isEmpty()) {
            b.setParticipantes(getParticipantesNotasTerceirosBlocoC395(dataIn, dataFim, cnpjEmpresa));
            b.setProdutos(getProdutosNotasFiscaisTerceirosBlocoC395(dataIn, dataFim, cnpjEmpresa));
            b.setUnidadeMedidas(getUnidMedidasNotasFiscaisTerceirosBlocoC395(dataIn, dataFim, cnpjEmpresa));
            b.setPlanoContas(getPlanoContasNotaTerceirosBlocoC395(dataIn, dataFim, cnpjEmpresa));
        }
        return b;
    }

    /**
     * Returns one RegC395 per distinct note row, each already filled with its items. This costs
     * one extra query per note.
     */
    private List<RegC395> getNotasFiscaisTerceirosBlocoC395(java.util.Date dataIn, java.util.Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "select distinct  "
                + " n.identificador as idNota, "
                + " n.modeloDocFiscal.codigo as codModDocFiscal, "
                + " n.unidadeFatFornecedor.pessoa.identificador as idPessoa, "
                + " n.serie as serie, "
                + " n.numeroNota as numeroNota, "
                + " n.dataEmissao as dataEmissao, "
                + " n.valoresNfTerceiros.valorTotal as valorTotal "
                + " from NotaFiscalTerceiros n "
                //Somente modelos 02, 2D, 2E e 59
                + " where (n.modeloDocFiscal.codigo =:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + " and "
                + " n.dataEntrada between :dataIn and :dataFim and "
                + " n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa "
                + " ";
        // This condition uses the note-level totals, so a note passes as a whole even if some of
        // its items have zero PIS and COFINS.
        if (!incluirNotasZeradas){
            query+= " and (n.valoresNfTerceiros.valorPis >0 or n.valoresNfTerceiros.valorCofins > 0)";
        }
        Query q = s.createQuery(query);
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setString("cod3", "2E");
        q.setString("cod4", "59");
        // Query.setDate binds a date-only value and between includes both ends, so notes entered
        // on the end date are included.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        // The transformer turns each result row into a map keyed by the select aliases, so the
        // keys read below must match those aliases exactly.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC395 r = new RegC395();
            r.setIdentificador((Long) h.get("idNota"));
            r.setCodModDocFiscal((String) h.get("codModDocFiscal"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setSerie((String) h.get("serie"));
            // The casts assume the mapped types: a numeroNota mapped as anything other than
            // Integer throws ClassCastException here.
            r.setNumeroNota((Integer) h.get("numeroNota"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setValorTotal((Double) h.get("valorTotal"));
            // Each note's items are loaded right away with the note's identifier. A note with no
            // items gets an empty list, because the item query uses an inner join.
            r.setItensNota(getItensNotaTerceirosBlocoC396(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Reads every item of one note. The left joins keep items that have no credit account, debit
     * account or credit-base nature, and those columns come back as null.
     */
    private List<RegC396> getItensNotaTerceirosBlocoC396(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + " p.produto.identificador as idProduto, "
                + " p.produto.codigoAuxiliar as codAux, "
                + " p.itemNotaLivroFiscal.valorTotal as valorTotal, "
                + " p.valorDesconto as valorDesconto, "
                + " p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
                + " p.itemNotaLivroFiscal.vrPis as vrPis, "
                + " p.itemNotaLivroFiscal.vrBCPis as vrBCPis, "
                + " p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                + " p.itemNotaLivroFiscal.vrCofins as vrCofins, "
                + " p.itemNotaLivroFiscal.vrBCCofins as vrBCCofins, "
                + " pc.codigo as planoContaCred, "
                + " pd.codigo as planoContaDeb, "
                + " p.naturezaOperacao.entradaSaida as entSaida, "
                + " nat.codigo as codBCCredito "
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros p "
                + " left join p.planoContaCred pc "
                + " left join p.planoContaDeb pd "
                + " left join p.naturezaBCCredito nat "
                + " where n.identificador  = :idNota");

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();
        // Each row is one item. Two items of a note with identical selected values stay separate
        // records.
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC396 r = new RegC396();
            Long idProduto =(Long) h.get("idProduto");
            // The product id is the default code. For example, with id 42 and the flag on, codAux
            // "A1" gives "A1", while codAux "" or null gives "42". The same rule in the product
            // query keeps the 0200 codes matching these.
            r.setCodigoItem(idProduto.toString());
            String codAux = (String) h.get("codAux");
            if ((utilizaCodAux) && (codAux!=null) && (!codAux.isEmpty())){
                r.setCodigoItem(codAux);
            }
            r.setValorItem((Double)h.get("valorTotal"));
            r.setValorDesconto((Double)h.get("valorDesconto"));
            // One incidence code from the item fills both the PIS and the COFINS incidence fields.
            r.setCodIncidenciaPis((String)h.get("codIncidenciaPisCofins"));
            r.setValorBCPis((Double)h.get("vrBCPis"));
            r.setAliquotaPis((Double)h.get("aliquotaPis"));
            r.setValorPis((Double)h.get("vrPis"));
            r.setCodIncidenciaCofins((String)h.get("codIncidenciaPisCofins"));
            r.setValorBCCofins((Double)h.get("vrBCCofins"));
            r.setAliquotaCofins((Double)h.get("aliquotaCofins"));
            r.setValorCofins((Double)h.get("vrCofins"));
            r.setPlanoCred((String)h.get("planoContaCred"));
            r.setPlanoDeb((String)h.get("planoContaDeb"));
            // The entry/exit marker of the operation nature is read as a Short, so its mapping
            // must be short.
            r.setEntSaiNatOperacao((Short)h.get("entSaida"));
            r.setCodBCCred((String)h.get("codBCCredito"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Collects the distinct person behind each supplier billing unit on the selected notes. The
     * filter is the same as the note query, so the 0150 list covers exactly the participants
     * referenced by the C395 records.
     */
    private List<Reg150> getParticipantesNotasTerceirosBlocoC395(java.util.Date dataIn, java.util.Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "select distinct  "
                + " p.identificador as idPessoa, "
                + " p.endereco.numero as numero, "
                + " p.endereco.logradouro as logradouro, "
                + " p.endereco.complemento as complemento, "
                + " p.endereco.bairro as bairro, "
                + " p.complemento.cnpj as cnpj, "
                + " p.complemento.inscEst as inscEst, "
                + " p.complemento.suframa as suframa, "
                + " p.nome as nome, "
                + " p.endereco.cidade.uf.pais.codIbge as codPais, "
                + " p.endereco.cidade.uf.codIbge as codUf, "
                + " p.endereco.cidade.codIbge as codCidade "
                + " from NotaFiscalTerceiros n "
                + " inner join n.unidadeFatFornecedor u "
                + " inner join u.pessoa p "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3  or n.modeloDocFiscal.codigo=:cod4) "
                + " and n.dataEntrada between :dataIn and :dataFim "
                + " and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa";
        // This must stay the same as the note query's condition, otherwise participants of
        // excluded notes could appear or referenced ones could be missing.
        if (!incluirNotasZeradas){
            query+= " and (n.valoresNfTerceiros.valorPis >0 or n.valoresNfTerceiros.valorCofins > 0)";
        }                
        Query q = s.createQuery(query);
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setString("cod3", "2E");
        q.setString("cod4", "59");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            // The cnpj column fills both the CNPJ and the CPF field of the record.
            r.setCpf((String) h.get("cnpj"));
            r.setEndereco((String) h.get("logradouro"));
            r.setIdPessoa((Long) h.get("idPessoa"));
            r.setInscricaoEstadual((String) h.get("inscEst"));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));
            r.setSuframa((String) h.get("suframa"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Distinct applies to the whole selected row, so a product appears once for each different
     * combination of these columns. The left joins keep products that have no NCM, genre or
     * exception rule.
     */
    private List<Reg200> getProdutosNotasFiscaisTerceirosBlocoC395(java.util.Date dataIn, java.util.Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " i.produto.identificador as idProduto, "
                + " i.produto.codigoAuxiliar as codAux, "
                + " i.produto.nome as nomeProduto, "
                + " i.produto.unidadeMedida.sigla as unidadeMedida, "
                + " i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + " nc.codigo as codNcm, "
                + " g.codigo as codGenero, "
                + " i.produto.aliquotaIcms as aliquotaIcms, "
                + " r.codigo as codEx "
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + " left join i.produto.ncm nc "
                + " left join i.produto.genero g "
                + " left join i.produto.regraExcecaoNCM r "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3  or n.modeloDocFiscal.codigo=:cod4) "
                + " and n.dataEntrada between :dataIn and :dataFim "
                + " and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa "
                + (incluirNotasZeradas ? "" : " and (n.valoresNfTerceiros.valorPis >0 or n.valoresNfTerceiros.valorCofins > 0) ")
        );
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setString("cod3", "2E");
        q.setString("cod4", "59");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            Long idProduto = (Long) h.get("idProduto");
            // The identificador always keeps the numeric id, while the code used in the file may
            // be replaced by the auxiliary code under the same rule as the C396 items.
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto.toString());
            String codAux = (String) h.get("codAux");
            if ((utilizaCodAux) && (codAux!=null) && (!codAux.isEmpty())){
                r.setIdCodAuxProduto(codAux);
            }
            // Every product record gets type 0 here, whatever the product actually is.
            r.setTipoItemProdServ((short) 0);
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodEx((String) h.get("codEx"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Each row pairs the item's unit with the product's own unit. Distinct applies to the pair,
     * not to each unit alone.
     */
    private List<Reg190> getUnidMedidasNotasFiscaisTerceirosBlocoC395(java.util.Date dataIn, java.util.Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, "
                + " i.unidadeMedida.descricao as descricao, "
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + " i.produto.unidadeMedida.sigla as siglaProd, "
                + " i.produto.unidadeMedida.descricao as descricaoProd "
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + " and n.dataEntrada between :dataIn and :dataFim "
                + " and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa "
                + (incluirNotasZeradas ? "" : "  and (n.valoresNfTerceiros.valorPis >0 or n.valoresNfTerceiros.valorCofins > 0)"));
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setString("cod3", "2E");
        q.setString("cod4", "59");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            // The item's unit is always added. The product's unit is added as a second record only
            // when its id differs. For example, rows (1, 2) and (1, 3) produce units 1, 2, 1 and
            // 3, so unit 1 is added once for each row that holds it.
            toRet.add(r);
            if (!r.getIdUnidMedida().equals(((Long) h.get("idUnidMedidaProd")))) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }
        return toRet;
    }    
    /**
     * Collects account records from the items' debit accounts only. Credit accounts referenced by
     * C396 items are not added here.
     */
    private List<Reg500> getPlanoContasNotaTerceirosBlocoC395(java.util.Date dataIn, java.util.Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The path expressions through planoContaDeb in the select act as inner joins in HQL, so
        // items without a debit account give no row.
        Query q = s.createQuery("select distinct "
                + " i.planoContaDeb.identificador as idPlanoDeb, "
                + " i.planoContaDeb.dataCadastro as dataCadastroDeb, "
                + " i.planoContaDeb.marca as marcaDeb, "
                + " i.planoContaDeb.codigo as codContaDeb, "
                + " i.planoContaDeb.descricao as descricaoContaDeb, "
                + " i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC "                
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + " and n.dataEntrada between :dataIn and :dataFim "
                + " and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa "
                + (incluirNotasZeradas ? "" : "  and (n.valoresNfTerceiros.valorPis >0 or n.valoresNfTerceiros.valorCofins > 0)"));
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setString("cod3", "2E");
        q.setString("cod4", "59");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idPlanoContaDeb = (Long) h.get("idPlanoDeb");
            // Rows whose debit-account id is null or not positive are skipped and produce no 0500
            // record.
            if (idPlanoContaDeb!=null && idPlanoContaDeb > 0){
                Reg500 r = new Reg500();   
                r.setIdPlanoContas(idPlanoContaDeb);
                r.setDataInclusao((Date) h.get("dataCadastroDeb"));
                r.setDescricao( (String) h.get("descricaoContaDeb"));
                // The mark column is read as an Integer, so its mapping must match.
                r.setMarca( ((Integer) h.get("marcaDeb")));
                r.setCodigo((String) h.get("codContaDeb"));
                r.setCodNaturezaContaSped((String) h.get("codNatPC"));
                toRet.add(r);
            }
            
        }
        return toRet;
    }        
}
