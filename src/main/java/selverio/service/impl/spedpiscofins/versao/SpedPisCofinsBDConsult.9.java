package selverio.service.impl.spedpiscofins.versao;
import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao.model.Reg150;
import selverio.service.impl.spedpiscofins.versao.model.Reg190;
import selverio.service.impl.spedpiscofins.versao.model.Reg200;
import selverio.service.impl.spedpiscofins.versao.model.Reg500;
import selverio.service.impl.spedpiscofins.versao.model.blocoa.RegA100;
import selverio.service.impl.spedpiscofins.versao.model.blocoa.RegA170;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class SpedPisCofinsBDConsult {

    /**
     * Builds one A100 record per third-party note with model code 99, with either of the two
     * status codes, entered between dataIn and dataFim for the given company. The note's
     * observations, referenced processes and items are loaded with one extra query each, per note.
     * The filter values are repeated in the participant, product, account and unit queries of this
     * class, so they must change together, or those lists will cover a different set of notes.
     */
    private List<RegA100> getNotasTerceirosBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The filter is on the entry date, not the issue date. The own-note queries below filter
        // on the issue date instead. "distinct" stops the payment-condition join from repeating a
        // note.
        Query q = s.createQuery(
                "select distinct " +
                        "n.identificador as identificador," +
                        "0 as entSai, " +
                        "n.modeloDocFiscal.codigo as codModFiscal, " +
                        "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, " +
                        "n.situacaoDocumento.codigo as sitDoc, " +
                        "n.serie as serie, " +
                        "n.numeroNota as numNota, " +
                        "n.dataEmissao as dataEmissao, " +
                        "n.dataEntrada as dataEntSai, " +
                        "n.valoresNfTerceiros.valorTotal as valorTotal, " +
                        "cp.tpCondicao as tpCond, " +
                        "n.valoresNfTerceiros.valorDesconto as valorDesconto, " +
                        "n.valoresNfTerceiros.valorPis as valorPis, " +
                        "n.valoresNfTerceiros.valorCofins as valorCofins, " +
                        "n.valoresNfTerceiros.valorCofinsST as valorCofinsST, " +
                        "n.valoresNfTerceiros.valorPisSt as valorPisST, " +
                        "n.valoresNfTerceiros.valorIss as valorIss " +
                        "from NotaFiscalTerceiros n " +
                        " left join n.condicoesPagamento cp " +
                        "where (n.modeloDocFiscal.codigo=:cod1) " +
                        "and (n.situacaoDocumento.codigo = :codSitDoc1 or n.situacaoDocumento.codigo = :codSitDoc2) " +
                        " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");

        // Model and status codes are bound as strings, because the query compares them with string
        // codes.
        q.setString("cod1", "99");
        // setDate binds only the date part, so both ends of the range are compared as whole days
        // under "between", inclusive.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // With AliasToEntityMapResultTransformer each row is a map keyed by the aliases in the
        // select. The keys used below must match those aliases exactly, or get returns null.
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = ((HashMap) o);
            RegA100 r = new RegA100();
            r.setIdentificador((Long) h.get("identificador"));
            // Third-party notes are fixed as operation 0 and emitter 1. Own notes below use the
            // reverse pair.
            r.setTipoOperacao(0);
            r.setIndTipoEmitente(1);
            // These casts assume the mapped property types (Integer number, Long id, Short
            // condition, Double values). A different mapping fails here with ClassCastException.
            r.setNumeroDoc((Integer) h.get("numNota"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Null means the left join on the payment condition found no row. The value 9 then
            // fills the payment indicator, so the record never carries a null there.
            if (((Short) h.get("tpCond")) != null) {
                r.setIndTipoPagamento((Short) h.get("tpCond"));
            } else {
                // sem condição de pagamento informada
                r.setIndTipoPagamento((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setValorCofinsRetido((Double) h.get("valorCofinsST"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setValorPis((Double) h.get("valorPis"));
            r.setValorPisRetido((Double) h.get("valorPisST"));
            r.setValorIss((Double) h.get("valorIss"));
            r.setValorDoc((Double) h.get("valorTotal"));
            // The document total is used as both the Cofins and Pis base, so these three fields
            // always hold the same number. For example, a note of 1500.00 gives 1500.00 for the
            // document value and for both bases.
            r.setValorBcCofins((Double) h.get("valorTotal"));
            r.setValorBcPis((Double) h.get("valorTotal"));
            // The entity name is passed as text so the helper can query either note type.
            r.setObservacoes(getObservacoesNotaTerceirosBlocoA110(r.getIdentificador(), "NotaFiscalTerceiros"));
            r.setProcReferenciados(getProcReferenciadosBlocoA111(r.getIdentificador(), "NotaFiscalTerceiros"));
            r.setItensDocumento(getItensNotaTerceirosBlocoA170(r.getIdentificador()));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the distinct supplier people behind the same set of third-party notes, to feed the 150
     * participant records. Inner joins drop any note without a supplier unit, supplier or person.
     */
    private List<Reg150> getParticipantesNotasTerceirosBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Implicit paths such as p.endereco.cidade.uf.pais become inner joins, so a person with no
        // address, city, state or country is left out of the result.
        Query q = s.createQuery(
                "select distinct  " +
                        "p.identificador as idPessoa, " +
                        "p.endereco.numero as numero, " +
                        "p.endereco.logradouro as logradouro, " +
                        "p.endereco.complemento as complemento, " +
                        "p.endereco.bairro as bairro, " +
                        "p.complemento.cnpj as cnpj, " +
                        "p.complemento.inscEst as inscEst, " +
                        "p.complemento.suframa as suframa, " +
                        "p.nome as nome, " +
                        "p.endereco.cidade.uf.pais.codIbge as codPais, " +
                        "p.endereco.cidade.uf.codIbge as codUf, " +
                        "p.endereco.cidade.codIbge as codCidade, " +
                        "p.endereco.cidade.uf.sigla as siglaUF, " +
                        " p.complemento.inscricaoMunicipal as inscMun " +
                        "from NotaFiscalTerceiros n " +
                        " inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p " +
                        "where (n.modeloDocFiscal.codigo=:cod1) " +
                        " and n.dataEntrada between :dataIn and :dataFim and (n.situacaoDocumento.codigo = :codSitDoc1 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc2 ) and n.empresa = :empresa");

        q.setEntity("empresa", emp);
        q.setString("cod1", "99");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List participantes = new ArrayList();
        for (Object o : ret) {
            HashMap h = ((HashMap) o);
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            r.setCpf((String) h.get("dataEntSai"));
            r.setEndereco((String) h.get("logradouro"));
            r.setIdPessoa((Long) h.get("idPessoa"));
            r.setInscricaoEstadual((String) h.get("inscEst"));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));
            r.setSuframa((String) h.get("suframa"));
            participantes.add(r);
        }
        return participantes;
    }


    /**
     * Loads the items of one third-party note in item-number order. An unknown id gives an empty
     * list.
     */
    private List<RegA170> getItensNotaTerceirosBlocoA170(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select   " +
                        "p.produto.identificador as idProduto, " +
                        "p.numeroItem as numeroItem, " +
                        "p.produto.nome as nomeProduto, " +
                        "p.itemNotaLivroFiscal.valorTotal as valorTotal, " +
                        "p.valorDesconto as valorDesconto, " +
                        "nat.codigo as codNatBcCredito, " +
                        "p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, " +
                        "(p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral,  " +
                        "p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, " +
                        "p.itemNotaLivroFiscal.vrPis as vrPis, " +
                        "p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, " +
                        "p.itemNotaLivroFiscal.vrCofins as vrCofins, " +
                        "pDeb.codigo as planoContaDeb, " +
                        "p.naturezaOperacao.entradaSaida as natEntSaida " +
                        "from NotaFiscalTerceiros n inner join n.itemNotaTerceiros p " +
                        " left join p.naturezaBCCredito " +
                        " nat left join p.planoContaDeb pDeb " +
                        "where n.identificador  = :idNota order by p.numeroItem");

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = ((HashMap) ob);
            RegA170 r = new RegA170();
            r.setCodigoItem((Long) h.get("idProduto"));
            r.setNumeroItem((Integer) h.get("numeroItem"));
            r.setDescricaoComp((String) h.get("nomeProduto"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setCodBCCredito((String) h.get("codNatBcCredito"));
            r.setCodIncidenciaPis((String) h.get("codIncidenciaPisCofins"));
            // The same computed base feeds both Pis and Cofins. The single incidence code read
            // above is also copied to both taxes.
            r.setValorBCPis(((Double) h.get("BCGeral")));
            r.setValorAliqPis(((Double) h.get("aliquotaPis")));
            r.setValorPis(((Double) h.get("vrPis")));
            r.setCodIncidenciaCofins((String) h.get("codIncidenciaPisCofins"));
            r.setValorBCCofins(((Double) h.get("BCGeral")));
            r.setValorAliqCofins(((Double) h.get("aliquotaCofins")));
            r.setValorCofins(((Double) h.get("vrCofins")));
            r.setCodContaAnalitica((String) h.get("planoContaDeb"));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the distinct products on the filtered third-party notes, to feed the 200 records. NCM
     * and genre are left joins, so a product missing either is kept, with a null code.
     */
    private List<Reg200> getProdutosNotasTerceirosBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // "distinct" applies to the whole selected tuple. A product appears once unless its
        // selected columns differ between rows.
        Query q = s.createQuery(
                "select distinct  " +
                        "i.produto.identificador as idProduto, " +
                        "i.produto.nome as nomeProduto, " +
                        "i.produto.unidadeMedida.sigla as unidadeMedida, " +
                        "i.produto.tipoIemSped.codigo as codTipoItemSped, " +
                        "nc.codigo as codNcm, " +
                        "g.codigo as codGenero, " +
                        "i.produto.aliquotaIcms as aliquotaIcms " +
                        "from NotaFiscalTerceiros n " +
                        " inner join n.itemNotaTerceiros i left join i.produto.ncm nc left join i.produto.genero g " +
                        "where (n.modeloDocFiscal.codigo=:cod1) " +
                        " and n.dataEntrada between :dataIn and :dataFim and (n.situacaoDocumento.codigo = :codSitDoc1 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc2 ) and n.empresa = :empresa");

        q.setEntity("empresa", emp);
        q.setString("cod1", "99");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = ((HashMap) o);
            Reg200 r = new Reg200();
            r.setIdProduto((Long) h.get("idProduto"));
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the distinct debit accounts used by items of the filtered third-party notes, to feed
     * the 500 records.
     */
    private List<Reg500> getPlanoContasNotaTerceirosBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  " +
                        "i.planoContaDeb.identificador as idPlanoDeb, " +
                        "i.planoContaDeb.dataCadastro as dataCadastroDeb, " +
                        "i.planoContaDeb.marca as marcaDeb, " +
                        "i.planoContaDeb.codigo as codContaDeb, " +
                        "i.planoContaDeb.descricao as descricaoContaDeb, " +
                        "i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC " +
                        "from NotaFiscalTerceiros n " +
                        " inner join n.itemNotaTerceiros i " +
                        "where (n.modeloDocFiscal.codigo=:cod1) " +
                        "and n.dataEntrada between :dataIn and :dataFim and (n.situacaoDocumento.codigo = :codSitDoc1 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc2) and n.empresa = :empresa");

        q.setEntity("empresa", emp);
        q.setString("cod1", "99");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = ((HashMap) o);
            Long idPlanoContaDeb = ((Long) h.get("idPlanoDeb"));

            // A left-out debit account comes back as a null id. Only ids above zero become 500
            // records, so items without an account add nothing here.
            if ((idPlanoContaDeb != null) && (idPlanoContaDeb > 0)) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaDeb);
                r.setDataInclusao((Date) h.get("dataCadastroDeb"));
                r.setDescricao((String) h.get("descricaoContaDeb"));
                r.setMarca((Integer) h.get("marcaDeb"));
                r.setCodigo((String) h.get("codContaDeb"));
                r.setCodNaturezaContaSped((String) h.get("codNatPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Lists the distinct units of measure on items of the filtered third-party notes, to feed the
     * 190 records. The implicit join drops items without a unit.
     */
    private List<Reg190> getUnidMedidasNotaTerceirosBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct i.unidadeMedida.identificador as idUnidMedida, " +
                        " i.unidadeMedida.sigla as sigla, " +
                        "i.unidadeMedida.descricao as descricao " +
                        "from NotaFiscalTerceiros n " +
                        " inner join n.itemNotaTerceiros i " +
                        "where (n.modeloDocFiscal.codigo=:cod1) " +
                        "and n.dataEntrada between :dataIn and :dataFim and (n.situacaoDocumento.codigo = :codSitDoc1 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc2) and n.empresa = :empresa");
        q.setEntity("empresa", emp);
        q.setString("cod1", "99");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = ((HashMap) o);
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Builds A100 records for own notes. The filter codes match the third-party queries, but the
     * date range applies to the issue date. Each note runs the same three per-note loads as the
     * third-party method.
     */
    private List<RegA100> getNotasPropriasBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct " +
                        "n.identificador as identificador, " +
                        "n.naturezaOperacao.entradaSaida as entSai, " +
                        "n.modeloDocFiscal.codigo as codModFiscal, " +
                        "n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa, " +
                        "n.situacaoDocumento.codigo as sitDoc, " +
                        "n.serie as serie, " +
                        "n.numeroNota as numNota, " +
                        "n.dataEmissaoNota as dataEmissao, " +
                        "n.dataEntradaSaida as dataEntSai, " +
                        "n.valoresNfPropria.valorTotal as valorTotal, " +
                        "cp.tpCondicao as tpCond, " +
                        "n.valoresNfPropria.valorDesconto as valorDesconto, " +
                        "n.valoresNfPropria.valorPis as valorPis, " +
                        "n.valoresNfPropria.valorCofins as valorCofins, " +
                        "n.valoresNfPropria.valorCofinsSt as valorCofinsST, " +
                        "n.valoresNfPropria.valorPisSt as valorPisST, " +
                        "n.valoresNfPropria.valorIss as valorIss " +
                        "from NotaFiscalPropria n " +
                        " left join n.condicaoPagamento cp " +
                        "where (n.modeloDocFiscal.codigo=:cod1) " +
                        "and (n.situacaoDocumento.codigo = :codSitDoc1 or n.situacaoDocumento.codigo = :codSitDoc2) " +
                        " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa = :empresa");
        q.setEntity("empresa", emp);
        q.setString("cod1", "99");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = ((HashMap) o);
            RegA100 r = new RegA100();
            r.setIdentificador((Long) h.get("identificador"));
            // Own notes are fixed as operation 1 and emitter 0, the reverse of the third-party
            // pair.
            r.setTipoOperacao(1);
            r.setIndTipoEmitente(0);
            r.setNumeroDoc((Integer) h.get("numNota"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Same fallback as in the third-party notes. A note with no payment condition still
            // comes back from the left join and gets indicator 9.
            if (((Short) h.get("tpCond")) != null) {
                r.setIndTipoPagamento((Short) h.get("tpCond"));
            } else {
                // sem condição de pagamento informada
                r.setIndTipoPagamento((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setValorCofinsRetido((Double) h.get("valorCofinsST"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setValorPis((Double) h.get("valorPis"));
            r.setValorPisRetido((Double) h.get("valorPisST"));
            r.setValorIss((Double) h.get("valorIss"));
            r.setValorDoc((Double) h.get("valorTotal"));
            // As in the third-party notes, the total feeds the document value and both tax bases
            // unchanged.
            r.setValorBcCofins((Double) h.get("valorTotal"));
            r.setValorBcPis((Double) h.get("valorTotal"));
            r.setObservacoes(getObservacoesNotaTerceirosBlocoA110(r.getIdentificador(), "NotaFiscalPropria"));
            r.setProcReferenciados(getProcReferenciadosBlocoA111(r.getIdentificador(), "NotaFiscalPropria"));
            r.setItensDocumento(getItensNotaPropriaBlocoA170(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the distinct customer people behind the own notes in the A100 filter, to feed the 150
     * records. Inner joins drop notes without a customer unit, customer or person. The implicit
     * address paths drop people without a full address chain.
     */
    private List<Reg150> getParticipantesNotasPropriasBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  " +
                        "p.identificador as idPessoa, " +
                        "p.endereco.numero as numero, " +
                        "p.endereco.logradouro as logradouro, " +
                        "p.endereco.complemento as complemento, " +
                        "p.endereco.bairro as bairro, " +
                        "p.complemento.cnpj as cnpj, " +
                        "p.complemento.inscEst as inscEst, " +
                        "p.complemento.suframa as suframa, " +
                        "p.nome as nome, " +
                        "p.endereco.cidade.uf.pais.codIbge as codPais, " +
                        "p.endereco.cidade.uf.codIbge as codUf, " +
                        "p.endereco.cidade.codIbge as codCidade, " +
                        "p.endereco.cidade.uf.sigla as siglaUF, " +
                        " p.complemento.inscricaoMunicipal as inscMun " +
                        "from NotaFiscalPropria n " +
                        " inner join n.unidadeFatCliente u inner join u.cliente c inner join c.pessoa p " +
                        "where (n.modeloDocFiscal.codigo=:cod1) " +
                        " and n.dataEmissaoNota between :dataIn and :dataFim and (n.situacaoDocumento.codigo = :codSitDoc1 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc2 ) and n.empresa = :empresa");
        // These bindings must stay equal to those in the own-note A100 query, so the participants
        // match the notes that are written.
        q.setEntity("empresa", emp);
        q.setString("cod1", "99");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List participantes = new ArrayList();
        for (Object o : ret) {
            HashMap h = ((HashMap) o);
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            r.setCpf((String) h.get("dataEntSai"));
            r.setEndereco((String) h.get("logradouro"));
            r.setIdPessoa((Long) h.get("idPessoa"));
            r.setInscricaoEstadual((String) h.get("inscEst"));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));
            r.setSuframa((String) h.get("suframa"));
            participantes.add(r);
        }
        return participantes;
    }


}
