/*
 * Builds SPED Fiscal Bloco1 records from Hibernate queries and from the ICMS apuração entities.
 * getReg1600 runs two HQL queries over cupom payments in a date range for one company, limited to
 * payment-type codes 2 and 6. From these it fills per-participant card totals and the matching
 * Reg150 participant rows. getReg1900 takes the ICMS apurações returned by UtilBDSpedFiscalBlocoE
 * and builds, for every sub-apuração, a nested 1900 → 1910 → 1920 chain, where 1920 holds 1921
 * adjustments (each with 1922 process and 1923 document lines) and 1926 obligations. getReg1300
 * queries NFCeEncerranteAbastecimento data per product, and every query uses the session from
 * CoreBdUtil's singleton with the same dataIn, dataFim and empresa bindings.
 */
package selverio.service.impl.spedfiscal.versao018.util.bloco1;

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
import selverio.service.impl.spedfiscal.versao018.util.blocoe.UtilBDSpedFiscalBlocoE;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBloco1 {

    /**
     * Returns a fresh Bloco1 holding only the 1600 list and its participants; both lists come from
     * separate queries with identical filters, so every Reg1600 idParticipante should have a
     * matching Reg150 idPessoa.
     */
    public Bloco1 getReg1600(Date dataIn, Date dataFim, Empresa emp) {
        Bloco1 bloco1 = new Bloco1();
        //1600 - informacoes acerca das vendas por cartao de credito e debito
        bloco1.setReg1600(getVendasCartaoCredDebReg1600(dataIn, dataFim, emp));
        //1600 participantes
        bloco1.setParticipantes(getParticipantesCartaoCredDeb1600(dataIn, dataFim, emp));

        return bloco1;
    }

    private List<Reg1600> getVendasCartaoCredDebReg1600(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Groups by person and payment-type code, so a person paid with both types yields two
        // rows. Example: person 10 with debit payments 50 and 30 and a credit payment of 20 gives
        // rows (10, 80, 2) and (10, 20, 6), which become two Reg1600 entries, not one combined
        // record.
        Query q = s.createQuery("select "
                + "p.formasPagCupomFiscal.pessoa.identificador as ID_PESSOA,  "
                + "sum(p.valor) as VALOR, "
                + "p.formasPagCupomFiscal.tipoPagamento.codigo as TIPO_CARTAO "
                + "from PagamentoCupomFiscal p "
                + " where p.cupom.dataMovimentacao between :dataIn and :dataFim and p.cupom.empresa  = :empresa "
                + "and (p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito or p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito) "
                + "group by p.formasPagCupomFiscal.pessoa.identificador, p.formasPagCupomFiscal.tipoPagamento.codigo");
        q.setEntity("empresa", emp);
        // setDate binds a date-only value, and HQL between includes both ends, so cupons on dataIn
        // and on dataFim are both counted.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);
        // Each result row becomes a map keyed by the query's "as" aliases, which is why the loop
        // below reads ID_PESSOA, VALOR and TIPO_CARTAO by name.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List lista = q.list();

        List aux = new ArrayList<Reg1600>();
        for (Object o : lista) {
            java.util.HashMap h = (java.util.HashMap) o;
            Reg1600 r = new Reg1600();
            // The casts assume the identifier maps to Long and the summed valor to Double; a
            // different mapped type would throw ClassCastException here.
            r.setIdParticipante(((Long) h.get("ID_PESSOA")));

            Short tipoCartao = ((Short) h.get("TIPO_CARTAO"));
            // The where clause only admits codes 2 and 6, so this is never null; code 6 fills the
            // credit total and anything else fills debit, with the other total set to 0.0 rather
            // than left null.
            if (tipoCartao.equals((short) 6)) {
                //tipo cartao credito
                r.setTotalCredito((Double) h.get("VALOR"));
                r.setTotalDebito(0.0);
            } else {
                //tipo cartao debito
                r.setTotalDebito((Double) h.get("VALOR"));
                r.setTotalCredito(0.0);
            }
            aux.add(r);
        }
        return aux;

    }

    /**
     * Returns one Reg150 per distinct participant who has a code-2 or code-6 payment in the
     * period, using the same filters as the 1600 totals query.
     */
    private List<Reg150> getParticipantesCartaoCredDeb1600(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        // The inner joins drop payments whose forma has no pessoa. distinct applies to the whole
        // selected tuple, so it removes the repeats that arise when one person has many payments.
        Query q = s.createQuery("select distinct  "
                + "p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, "
                + "p.endereco.complemento as complemento, p.endereco.bairro as bairro, "
                + "p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, "
                + "p.complemento.suframa as suframa, p.nome as nome, "
                + "p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, "
                + "p.endereco.cidade.codIbge as codCidade "
                + "from PagamentoCupomFiscal pag inner join pag.formasPagCupomFiscal f inner join f.pessoa p "
                + " where pag.cupom.dataMovimentacao between :dataIn and :dataFim and pag.cupom.empresa  = :empresa "
                + "and (pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito or pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito)");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List lista = q.list();

        List toRet = new ArrayList<Reg150>();
        for (Object o : lista) {
            java.util.HashMap h = (java.util.HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro(((String) h.get("bairro")));
            r.setCnpj(((String) h.get("cnpj")));
            r.setCodPais(((String) h.get("codPais")));
            r.setCodigoMunicipio(((String) h.get("codCidade")));
            r.setCodUf(((String) h.get("codUf")));
            r.setComplemento(((String) h.get("complemento")));
            r.setCpf(((String) h.get("cnpj")));
            r.setEndereco(((String) h.get("logradouro")));
            // Keys here are the lower-case aliases of this query, unlike the upper-case ones used
            // by the 1600 totals query.
            r.setIdPessoa(((Long) h.get("idPessoa")));
            r.setInscricaoEstadual(((String) h.get("inscEst")));
            r.setNomePessoa(((String) h.get("nome")));
            r.setNumero(((String) h.get("numero")));
            r.setSuframa(((String) h.get("suframa")));
            toRet.add(r);
        }
        return toRet;

    }

    /**
     * Produces one Reg1900 per sub-apuração across all apurações of the period, in the order the
     * apuração list and each getSubApuracao list return them; apurações without sub-apurações add
     * nothing.
     */
    public Bloco1 getReg1900(Date dataIn, Date dataFim, Empresa emp) {
        Bloco1 bloco1 = new Bloco1();

        List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, emp);
        for (Object o : apuracoesIcms) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            //vai ler todas as subApaurações, e criar um reg 1900
            for (SubApuracaoICMS s : ap.getSubApuracao()) {
                // getBloco1900 receives the method's own period bounds, which end up in Reg1910
                // for every sub-apuração alike.
                bloco1.getReg1900().add(getBloco1900(s, dataIn, dataFim));
            }
        }

        return bloco1;
    }

    /**
     * Each Reg1900 gets exactly one Reg1910, which in turn gets exactly one Reg1920, so the
     * nesting is always one-to-one below 1900.
     */
    private Reg1900 getBloco1900(SubApuracaoICMS s, Date dataIn, Date dataFim) {
        Reg1900 r = new Reg1900();
        r.setIndicadorApuracao(getIndicadorSubApuracao(s));
        r.setDescricaoComplementar(s.getDescricao());

        r.getRegistros1910().add(getBloco1910(s, dataIn, dataFim));
        return r;
    }

    /**
     * Adds two to the stored indicator: 1 gives 3, 4 gives 6 and 6 gives 8. Any other value such
     * as 0 or 7 returns null, and a null stored indicator throws NullPointerException at the first
     * equals call.
     */
    private Short getIndicadorSubApuracao(SubApuracaoICMS s) {
        if (s.getIndicadorSubApuracao().equals((short) 1))
        {
            return (short) 3;
        } else if (s.getIndicadorSubApuracao().equals((short) 2))
        {
            return (short) 4;
        } else if (s.getIndicadorSubApuracao().equals((short) 3))
        {
            return (short) 5;
        } else if (s.getIndicadorSubApuracao().equals((short) 4))
        {
            return (short) 6;
        } else if (s.getIndicadorSubApuracao().equals((short) 5))
        {
            return (short) 7;
        } else if (s.getIndicadorSubApuracao().equals((short) 6))
        {
            return (short) 8;
        }
        return null;
    }

    /**
     * The period dates come from the caller's arguments, not from the sub-apuração.
     */
    private Reg1910 getBloco1910(SubApuracaoICMS s, Date dataIn, Date dataFim) {
        Reg1910 r = new Reg1910();
        r.setDataInicial(dataIn);
        r.setDataFinal(dataFim);

        r.getRegistros1920().add(getBloco1920(s));
        return r;
    }

    /**
     * Copies all twelve values straight from the sub-apuração; no total is recomputed here, so the
     * 1920 figures are only as consistent as the stored entity.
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

        //registros1921
        r.setRegistros1921(getBloco1921(s.getAjustes()));

        //registros1926
        r.setRegistros1926(getBloco1926(s.getObrigacoes()));
        return r;
    }

    /**
     * Expects a non-null list; an empty one yields an empty 1921 list. Each adjustment's
     * tipoAjusteApIcms must be set, or getCodigo throws.
     */
    private List<Reg1921> getBloco1921(List<AjustesSubApuracaoICMS> ajustes) {
        List<Reg1921> lista = new ArrayList<Reg1921>();
        for (AjustesSubApuracaoICMS a : ajustes) {
            Reg1921 r = new Reg1921();
            r.setCodAjuste(a.getTipoAjusteApIcms().getCodigo());
            r.setDescricao(a.getDescricaoCompl());
            r.setValor(a.getValorAjuste());

            //criar registros 1922 e 1923
            //1922
            r.setRegistros1922(getBloco1922(a.getItemSubApIcmsProc()));

            //1923
            r.setRegistros1923(getBloco1923(a.getItemSubApIcmsDoc()));
            lista.add(r);
        }

        return lista;
    }

    /**
     * One Reg1926 per obligation, in list order; getObriIcmsRecolher must be non-null for each
     * one.
     */
    private List<Reg1926> getBloco1926(List<ObrigSubApuracaoIcms> obrigacoes) {
        List<Reg1926> lista = new ArrayList<Reg1926>();
        for (ObrigSubApuracaoIcms o : obrigacoes) {
            Reg1926 r = new Reg1926();
            r.setCodObrigacaoRecolher(o.getObriIcmsRecolher().getCodigo());
            r.setCodigoReceita(o.getCodigoRecolhimento());
            r.setDataVencimento(o.getDataVencimento());
            r.setValor(o.getValor());
            // The three process fields are only set when a processoFiscal exists; otherwise they
            // keep whatever defaults Reg1926 starts with.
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

    /**
     * Every process item must have a processoFiscal with a tipoProcesso, since all fields are read
     * from it without null checks.
     */
    private List<Reg1922> getBloco1922(List<ItemSubApIcmsProc> processos) {
        List<Reg1922> lista = new ArrayList<Reg1922>();
        for (ItemSubApIcmsProc p : processos) {
            Reg1922 r = new Reg1922();
            // Here the process-type code is turned into a String, whereas 1926 passes the same
            // kind of code through unchanged.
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
     * Builds at most one Reg1923 per document item, so the result can be shorter than the input
     * list.
     */
    private List<Reg1923> getBloco1923(List<ItemSubApIcmsDoc> documentos) {
        List<Reg1923> lista = new ArrayList<Reg1923>();
        for (ItemSubApIcmsDoc d : documentos) {

            // An own-note item takes precedence: when both references are set, only the own note
            // is used. When neither is set, the item is skipped.
            if (d.getItemNotaPropria() != null) {
                ItemNotaFiscalPropria i = d.getItemNotaPropria();
                NotaFiscalPropria n = i.getNotaFiscalPropria();

                Reg1923 r = new Reg1923();
                r.setChave(n.getChaveNFE());
                // For own notes, the document date is the emission date and the participant is the
                // client's pessoa.
                r.setDataDoc(n.getDataEmissaoNota());
                r.setIdParticipante(n.getUnidadeFatCliente().getCliente().getPessoa().getIdentificador());
                r.setIdProduto(i.getProduto().getIdentificador());
                r.setModeloDocFiscal(n.getModeloDocFiscal().getCodigo());
                r.setNumeroNota(n.getNumeroNota());
                r.setSerie(n.getSerie());
                r.setValor(d.getValorAjuste());
                lista.add(r);
            } else if (d.getItemNotaTerceiros() != null) {
                ItemNotaTerceiros i = d.getItemNotaTerceiros();
                NotaFiscalTerceiros n = i.getNotaFiscalTerceiros();

                Reg1923 r = new Reg1923();
                r.setChave(n.getChaveNFE());
                // For third-party notes, the document date is the entry date and the participant
                // is the supplier's pessoa.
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

    /**
     * Runs one encerrante query for each distinct product id that getProdutosReg1300 finds in the
     * period.
     */
    public Bloco1 getReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Bloco1 bloco1 = new Bloco1();

        List<java.util.HashMap> produtos = getProdutosReg1300(dataIn, dataFim, emp);

        for (java.util.HashMap h : produtos) {
            Long idProduto = ((Long) h.get("idProduto"));
            //nfce encerrantes
            getEncerramentosPorProduto(dataIn, dataFim, emp, idProduto);

        }

        return bloco1;
    }

    private List<java.util.HashMap> getProdutosReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Selects distinct product identifiers reached through each encerrante's bico, filtered on
        // the closing date of the linked controleCaixa and on the company owning the bico's
        // bombaCombustivel. Each row is a map with the single key idProduto.
        Query q = s.createQuery("select distinct  "
                + "b.gradeCor.produtoGrade.produto.identificador as idProduto "
                + "from NFCeEncerranteAbastecimento n inner join n.bico b "
                + " where n.controleCaixa.dataFechamento between :dataIn and :dataFim and b.bombaCombustivel.empresa  = :empresa");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List lista = q.list();

        return lista;
    }

    private void getEncerramentosPorProduto(Date dataIn, Date dataFim, Empresa emp, Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Same filters as the product query, narrowed to one product id. Because distinct n is the
        // only selection, each encerrante appears once even if the join matches it more than once.
        Query q = s.createQuery("select distinct "
                + "n  "
                + "from NFCeEncerranteAbastecimento n inner join n.bico b "
                + " where n.controleCaixa.dataFechamento between :dataIn and :dataFim and b.bombaCombustivel.empresa  = :empresa "
                + "and b.gradeCor.produtoGrade.produto.identificador = :idProduto");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        q.list();

    }
}
