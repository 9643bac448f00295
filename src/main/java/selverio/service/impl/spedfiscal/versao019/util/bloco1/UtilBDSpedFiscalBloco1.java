/*
 * Builds SPED Fiscal Bloco 1 register objects for one company and date range, from Hibernate
 * queries and loaded ICMS entities. getReg1600 runs two HQL queries over cupom fiscal payments
 * made with card type code 2 or 6. One sums the values per participant into Reg1600 totals, and
 * the other loads the same participants' name, address and registration data as Reg150 rows.
 * getReg1900 takes the ICMS apurações loaded by UtilBDSpedFiscalBlocoE and turns each sub-apuração
 * into a Reg1900, Reg1910 and Reg1920 chain with its 1921, 1922, 1923 and 1926 children.
 * getReg1300 queries fuel-pump encerrante records product by product. Each public method builds
 * its own new Bloco1, and every query uses the session from CoreBdUtil.
 */
package selverio.service.impl.spedfiscal.versao019.util.bloco1;

import selverio.model.vo.AjustesSubApuracaoICMS;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.ItemSubApIcmsDoc;
import selverio.model.vo.ItemSubApIcmsProc;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.ObrigSubApuracaoIcms;
import selverio.model.vo.SubApuracaoICMS;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1900;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1910;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1920;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1921;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1922;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1923;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1926;
import selverio.service.impl.spedfiscal.versao019.util.blocoe.UtilBDSpedFiscalBlocoE;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no fields, so one instance can serve calls for different companies and periods; all state
 * lives in the Hibernate session and in the objects each call returns.
 */
public class UtilBDSpedFiscalBloco1 {

    /**
     * Both helper queries take the same company, date and card-type filters, so the Reg1600 totals
     * and the Reg150 participant list describe the same set of payments.
     */
    public Bloco1 getReg1600(Date dataIn, Date dataFim, Empresa emp) {
        Bloco1 bloco1 = new Bloco1();
        bloco1.setReg1600(this.getVendasCartaoCredDebReg1600(dataIn, dataFim, emp));
        bloco1.setParticipantes(this.getParticipantesCartaoCredDeb1600(dataIn, dataFim, emp));
        return bloco1;
    }

    private List<Reg1600> getVendasCartaoCredDebReg1600(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Sums payment values per participant and card-type pair. The between test includes both
        // the start and end dates.
        Query q = s.createQuery(
                "select p.formasPagCupomFiscal.pessoa.identificador as ID_PESSOA, "
                + " sum(p.valor) as VALOR, p.formasPagCupomFiscal.tipoPagamento.codigo as TIPO_CARTAO from PagamentoCupomFiscal p "
                + " where p.cupom.dataMovimentacao between :dataIn and :dataFim and p.cupom.empresa "
                + " = :empresa and (p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito "
                + " or p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito) group by p.formasPagCupomFiscal.pessoa.identificador, p.formasPagCupomFiscal.tipoPagamento.codigo");

        q.setEntity("empresa", emp);
        // setDate binds the values as SQL DATE, so any time of day in dataIn or dataFim is dropped
        // before comparison.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // 2 = cartao de debito, 6 = cartao de credito
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);

        // The transformer turns each row into a map keyed by the select aliases, so the h.get
        // calls below must use ID_PESSOA, VALOR and TIPO_CARTAO exactly as spelled in the query.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List aux = new ArrayList();
        // Keyed by participant id so that the second row of a participant reuses the Reg1600 built
        // from the first. For example, person 10 with a debit row of 50.0 and a credit row of 30.0
        // ends up as a single entry with debit 50.0 and credit 30.0.
        HashMap porParticipante = new HashMap();
        for (Object o : lista) {
            // Each row is one participant and card type pair, because the query groups by both. A
            // participant who paid by both debit and credit yields two rows, which are merged into
            // one Reg1600 entry carrying both totals.
            HashMap h = (HashMap) o;
            // The casts take Long for the id, Short for the type code and Double for the summed
            // value; a different mapped type for any of these columns would raise
            // ClassCastException here.
            Long idPessoa = (Long) h.get(("ID_PESSOA"));
            Reg1600 r = (Reg1600) porParticipante.get(idPessoa);
            if (r == null) {
                r = new Reg1600();
                r.setIdParticipante(idPessoa);
                r.setTotalCredito(0.0);
                r.setTotalDebito(0.0);
                porParticipante.put(idPessoa, r);
                // The entry is added to the result only when first created, so the output order
                // follows each participant's first row and later rows update the same object.
                aux.add(r);
            }
            Short tipoCartao = (Short) h.get("TIPO_CARTAO");
            // Only code 6 is booked as credit; any other code, which the query limits to 2, is
            // booked as debit. A side without a row for the participant stays at 0.0.
            if (tipoCartao.equals((short) 6)) {
                r.setTotalCredito((Double) h.get("VALOR"));
            } else {
                r.setTotalDebito((Double) h.get("VALOR"));
            }
        }
        return aux;
    }

    private List<Reg150> getParticipantesCartaoCredDeb1600(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Distinct over columns that all come from the paying person collapses repeated card
        // payments by one person into a single row. The filters repeat those of the totals query
        // and must change together with them.
        Query q = s.createQuery(
                "select distinct  p.identificador as idPessoa, p.endereco.numero as numero, "
                + " p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, "
                + " p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, "
                + " p.complemento.suframa as suframa, p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, "
                + " p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade from PagamentoCupomFiscal pag inner join pag.formasPagCupomFiscal f inner join f.pessoa p "
                + " where pag.cupom.dataMovimentacao between :dataIn and :dataFim and pag.cupom.empresa "
                + " = :empresa and (pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito "
                + " or pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito)");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List toRet = new ArrayList();

        // One Reg150 per distinct row, with every field copied straight from the alias map;
        // columns the database returns as null stay null on the register.
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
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
     * Produces one Reg1900 per sub-apuração, across all apurações returned for the period and in
     * their order. An empty list of apurações yields a Bloco1 with no 1900 entries.
     */
    public Bloco1 getReg1900(Date dataIn, Date dataFim, Empresa emp) {
        Bloco1 bloco1 = new Bloco1();
        List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, emp);

        for (Object o : apuracoesIcms) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            for (SubApuracaoICMS s : ap.getSubApuracao()) {
                // The period passed down is the requested dataIn and dataFim, not any date held by
                // the apuração itself.
                bloco1.getReg1900().add(this.getBloco1900(s, dataIn, dataFim));
            }
        }
        return bloco1;
    }

    /**
     * Each Reg1900 gets exactly one Reg1910, which covers the whole requested period and holds one
     * Reg1920.
     */
    private Reg1900 getBloco1900(SubApuracaoICMS s, Date dataIn, Date dataFim) {
        Reg1900 r = new Reg1900();
        r.setIndicadorApuracao(getIndicadorSubApuracao(s));
        r.setDescricaoComplementar(s.getDescricao());
        r.getRegistros1910().add(this.getBloco1910(s, dataIn, dataFim));
        return r;
    }

    /**
     * Maps the stored indicator to the register code by adding two: 1 gives 3, 4 gives 6, and 6
     * gives 8. Any other value returns null, and the stored indicator must be non-null because
     * equals is called on it.
     */
    private Short getIndicadorSubApuracao(SubApuracaoICMS s) {
        if (s.getIndicadorSubApuracao().equals((short) 1)) {
            return (short) 3;
        }
        if (s.getIndicadorSubApuracao().equals((short) 2)) {
            return (short) 4;
        }
        if (s.getIndicadorSubApuracao().equals((short) 3)) {
            return (short) 5;
        }
        if (s.getIndicadorSubApuracao().equals((short) 4)) {
            return (short) 6;
        }
        if (s.getIndicadorSubApuracao().equals((short) 5)) {
            return (short) 7;
        }
        if (s.getIndicadorSubApuracao().equals((short) 6)) {
            return (short) 8;
        }
        return null;
    }

    private Reg1910 getBloco1910(SubApuracaoICMS s, Date dataIn, Date dataFim) {
        Reg1910 r = new Reg1910();
        r.setDataInicial(dataIn);
        r.setDataFinal(dataFim);
        r.getRegistros1920().add(this.getBloco1920(s));

        return r;
    }

    /**
     * The twelve totals are copied as stored on the sub-apuração, with nothing recomputed, so they
     * must already be consistent.
     */
    private Reg1920 getBloco1920(SubApuracaoICMS s) {
        Reg1920 r = new Reg1920();
        r.setValorAjustesCreditos(s.getValorAjustesCreditos());
        r.setValorAjustesDebitos(s.getValorAjustesDebitos());
        r.setValorAjustesEstornosCreditos(s.getValorAjustesEstornosCreditos());
        r.setValorAjustesEstornosDebitos(s.getValorAjustesEstornosDebitos());
        r.setValorCreditosEntrada(s.getValorCreditosEntrada());
        r.setValorDebitosSaida(s.getValorDebitosSaida());
        r.setValorDeducoes(s.getValorDeducoes());
        r.setValorIcmsRecolher(s.getValorIcmsRecolher());
        r.setValorRecolherExtraApuracao(s.getValorRecolherExtraApuracao());
        r.setValorSaldoCredorPeriodoAnterior(s.getValorSaldoCredorPeriodoAnterior());
        r.setValorSaldoCredorTransportar(s.getValorSaldoCredorTransportar());
        r.setValorSaldoDevedor(s.getValorSaldoDevedor());
        // getAjustes and getObrigacoes must return non-null lists, because the helpers iterate
        // them directly; empty lists give empty 1921 and 1926 lists.
        r.setRegistros1921(getBloco1921(s.getAjustes()));
        r.setRegistros1926(getBloco1926(s.getObrigacoes()));
        return r;
    }

    private List<Reg1921> getBloco1921(List<AjustesSubApuracaoICMS> ajustes) {
        List<Reg1921> lista = new ArrayList<Reg1921>();
        for (AjustesSubApuracaoICMS a : ajustes) {
            Reg1921 r = new Reg1921();
            // Every adjustment must carry a tipoAjusteApIcms, whose code becomes the adjustment
            // code of the register.
            r.setCodAjuste(a.getTipoAjusteApIcms().getCodigo());
            r.setDescricao(a.getDescricaoCompl());
            r.setValor(a.getValorAjuste());
            // Each adjustment carries its own process references as 1922 records and document
            // references as 1923 records, built from the adjustment's own item lists.
            r.setRegistros1922(getBloco1922(a.getItemSubApIcmsProc()));
            r.setRegistros1923(getBloco1923(a.getItemSubApIcmsDoc()));
            lista.add(r);
        }
        return lista;
    }

    private List<Reg1926> getBloco1926(List<ObrigSubApuracaoIcms> obrigacoes) {
        List<Reg1926> lista = new ArrayList<Reg1926>();
        for (ObrigSubApuracaoIcms o : obrigacoes) {
            Reg1926 r = new Reg1926();
            r.setCodObrigacaoRecolher(o.getObriIcmsRecolher().getCodigo());
            r.setCodigoReceita(o.getCodigoRecolhimento());
            r.setDataVencimento(o.getDataVencimento());
            r.setValor(o.getValor());
            // A linked process is optional here. Without one, the process number, indicator and
            // description stay unset while the remaining fields are still filled.
            if (o.getProcessoFiscal() != null) {
                r.setNumeroProcesso(o.getProcessoFiscal().getNrProcesso());
                r.setIndicadorProcesso(o.getProcessoFiscal().getTipoProcesso().getCodigo());
                r.setDescricaoProcesso(o.getProcessoFiscal().getDescricao());
            }
            r.setPeriodo(o.getPeriodo());
            r.setDescricaoComplementar(o.getDescricaoComplementar());
            lista.add(r);
        }
        return lista;
    }

    private List<Reg1922> getBloco1922(List<ItemSubApIcmsProc> processos) {
        List<Reg1922> lista = new ArrayList<Reg1922>();
        for (ItemSubApIcmsProc p : processos) {
            Reg1922 r = new Reg1922();
            // Unlike in 1926, a process is required for every item here, and its type code is
            // stored as a String rather than as the code object.
            r.setIndicadorProcesso(p.getProcessoFiscal().getTipoProcesso().getCodigo().toString());
            r.setDescricao(p.getProcessoFiscal().getDescricao());
            r.setDescricaoCompl(p.getProcessoFiscal().getDescricaoComp());
            r.setNrDoc(p.getProcessoFiscal().getNrDocArrecadacao());
            r.setNrProcesso(p.getProcessoFiscal().getNrProcesso());
            r.setValor(p.getValorAjuste());
            lista.add(r);
        }
        return lista;
    }

    /**
     * Each item points to either an own-issued note item or a third-party note item. The own note
     * is checked first, and continue skips the second test, so an item holding both yields only
     * the own-note record, and an item holding neither yields nothing.
     */
    private List<Reg1923> getBloco1923(List<ItemSubApIcmsDoc> documentos) {
        List<Reg1923> lista = new ArrayList<Reg1923>();
        for (ItemSubApIcmsDoc d : documentos) {
            if (d.getItemNotaPropria() != null) {
                ItemNotaFiscalPropria i = d.getItemNotaPropria();
                NotaFiscalPropria n = i.getNotaFiscalPropria();
                Reg1923 r = new Reg1923();
                r.setChave(n.getChaveNFE());
                // For own notes the document date is the emission date and the participant is the
                // billed client's person.
                r.setDataDoc(n.getDataEmissaoNota());
                r.setIdParticipante(n.getUnidadeFatCliente().getCliente().getPessoa().getIdentificador());
                r.setIdProduto(i.getProduto().getIdentificador());
                r.setModeloDocFiscal(n.getModeloDocFiscal().getCodigo());
                r.setNumeroNota(n.getNumeroNota());
                r.setSerie(n.getSerie());
                r.setValor(d.getValorAjuste());
                lista.add(r);
                continue;
            }
            if (d.getItemNotaTerceiros() != null) {
                ItemNotaTerceiros i = d.getItemNotaTerceiros();
                NotaFiscalTerceiros n = i.getNotaFiscalTerceiros();
                Reg1923 r = new Reg1923();
                r.setChave(n.getChaveNFE());
                // For third-party notes the document date is the entry date and the participant is
                // the supplier's person.
                r.setDataDoc(n.getDataEntrada());
                r.setIdParticipante(n.getUnidadeFatFornecedor().getFornecedor().getPessoa().getIdentificador());
                r.setIdProduto(i.getProduto().getIdentificador());
                r.setModeloDocFiscal(n.getModeloDocFiscal().getCodigo());
                r.setNumeroNota(n.getNumeroNota());
                r.setSerie(n.getSerie());
                r.setValor(d.getValorAjuste());
                lista.add(r);
            }
        }
        return lista;
    }

    public Bloco1 getReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Bloco1 bloco1 = new Bloco1();
        // Runs one query for the distinct product ids, then one further query for each id.
        List<HashMap> produtos = this.getProdutosReg1300(dataIn, dataFim, emp);
        for(HashMap h: produtos){
            Long idProduto = (Long) h.get("idProduto");
            this.getEncerramentosPorProduto(dataIn, dataFim, emp, idProduto);
        }
        return bloco1;
    }

    /**
     * Finds products that had encerrante records at the company's pumps whose cash-control closing
     * date falls in the period. Rows come back as alias maps, which is why the caller reads the
     * key idProduto.
     */
    private List<HashMap> getProdutosReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  b.gradeCor.produtoGrade.produto.identificador as idProduto from NFCeEncerranteAbastecimento n inner join n.bico b"
                + "   where n.controleCaixa.dataFechamento between :dataIn and :dataFim"
                + "   and b.bombaCombustivel.empresa  = :empresa");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista =  q.list();
        return lista;
    }

    private void getEncerramentosPorProduto(Date dataIn, Date dataFim, Empresa emp, Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Uses the same period and company filters as getProdutosReg1300, narrowed to one product
        // id, so each call selects the encerrante records of a single product.
        Query q = s.createQuery(
                "select distinct  n  from NFCeEncerranteAbastecimento n inner join n.bico b"
                + "   where n.controleCaixa.dataFechamento between :dataIn and :dataFim"
                + "   and b.bombaCombustivel.empresa  = :empresa"
                + "   and b.gradeCor.produtoGrade.produto.identificador = :idProduto");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        q.list();
    }
}
