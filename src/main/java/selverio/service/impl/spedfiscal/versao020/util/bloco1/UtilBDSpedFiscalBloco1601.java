/*
 * Totals, per payment-institution person, the sales one company received in a period through card
 * and other electronic payment types, and turns those totals into register 1601 rows and
 * participant rows for block 1. getDadosOperacoesVendasPagEletronico runs four HQL aggregations,
 * all feeding one shared list keyed by person identifier. Those aggregations cover card payments
 * on own invoices, card titles tied to NFC-e cash control or card settlements, write-offs of own
 * invoices paid by other types, and the same write-offs for NFC-e. getReg1601 takes that list as
 * input, so it runs after the aggregation call.
 */
package selverio.service.impl.spedfiscal.versao020.util.bloco1;

import selverio.model.vo.Complemento;
import selverio.model.vo.ContaValores;
import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.Pessoa;
import selverio.model.vo.SpedFiscalOperacaoPagEletronico;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1601;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBloco1601 {

    /**
     * The query order only sets the order of entries in the result, because each later query adds
     * into an existing entry when the person identifier matches. For example, person 7 with 100.0
     * in own-invoice card sales and 50.0 in NFC-e write-offs ends as one entry of 150.0.
     * contasExcluir reaches only the own-invoice write-off query, which calls isEmpty on it, so it
     * must not be null.
     */
    public List<SpedFiscalOperacaoPagEletronico> getDadosOperacoesVendasPagEletronico(Date dataIn, Date dataFim, Empresa emp, List contasExcluir) {
        List<SpedFiscalOperacaoPagEletronico> lista = new ArrayList<>();
        getDadosNotaFiscalPropriaOperacoesVendasCartaoCreditoDebito(dataIn, dataFim, emp, lista);
        getDadosControleCaixaNFCeOperacoesVendasCartaoCreditoDebito(dataIn, dataFim, emp, lista);
        getDadosNotaNotaPropriaOutrosPagamentos(dataIn, dataFim, emp, lista, contasExcluir);
        getDadosNFCeOutrosPagamentos(dataIn, dataFim, emp, lista);
        return lista;
    }

    /**
     * Sums title values per title person for own invoices issued in the period whose payment info
     * has either card payment-type code, leaving out documents in the three excluded situations,
     * and merges each sum into lista.
     */
    private void getDadosNotaFiscalPropriaOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoPagEletronico> lista) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                        + "t.pessoa.identificador as ID_PESSOA, "
                        + " sum(t.valor) as VALOR "
                        + "from NotaFiscalPropria n inner join n.infPagamentoNfPropria i "
                        + " inner join i.titulos t   "
                        + "where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa  = :empresa "
                        + " and (i.tipoPagamentoNFe.codigo = :tipoCartaoDebito or i.tipoPagamentoNFe.codigo = :tipoCartaoCredito) "
                        + "and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) "
                        + "group by t.pessoa.identificador");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("tipoCartaoDebito", "04");
        q.setString("tipoCartaoCredito", "03");
        // These three bind to situacaoDocumento.codigo, a different field from the payment type,
        // so the same strings as the card codes mean something else here.
        q.setString("cancelado", "02");
        q.setString("canceladoExt", "03");
        q.setString("denegada", "04");
        // The transformer returns each row as a map keyed by the select aliases, which is why the
        // loop reads ID_PESSOA and VALOR by name and casts each row to HashMap.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List retorno = q.list();
        // A linear search by person identifier keeps a single entry per person across all four
        // queries: a match gets the value added, and no match creates an entry whose Pessoa is
        // loaded from the database.
        for (Object obj : retorno) {
            HashMap h = (HashMap) obj;
            Long idPessoa = (Long) h.get("ID_PESSOA");
            Double valor = (Double) h.get("VALOR");
            Boolean achou = false;
            // Every entry already in lista must carry a payment-institution person, since its
            // identifier is read here without a null check.
            for (SpedFiscalOperacaoPagEletronico op : lista) {
                if (ToolMethods.isEquals(op.getPessoaInstituicaoPagamento().getIdentificador(), idPessoa)) {
                    op.setValorTotalVendaPrestacaoServicos(op.getValorTotalVendaPrestacaoServicos() + valor);
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                SpedFiscalOperacaoPagEletronico op = new SpedFiscalOperacaoPagEletronico();
                op.setPessoaInstituicaoPagamento(getPessoa(idPessoa));
                op.setValorTotalVendaPrestacaoServicos(valor);
                lista.add(op);
            }

        }

    }

    /**
     * Works like the own-invoice card query, but reads titles directly and filters by title issue
     * date. A title counts when its payment means has a card code and it is linked to an NFC-e
     * cash control or to a card debit/credit settlement.
     */
    private void getDadosControleCaixaNFCeOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoPagEletronico> lista) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                        + "t.pessoa.identificador as ID_PESSOA, "
                        + " sum(t.valor) as VALOR "
                        + "from Titulo t   "
                        + "inner join t.meioPagamento m "
                        + " where t.dataEmissao between :dataIn and :dataFim and t.empresa  = :empresa "
                        + " and (t.meioPagamento.tipoPagamentoNFe.codigo = :tipoCartaoDebito or t.meioPagamento.tipoPagamentoNFe.codigo = :tipoCartaoCredito) "
                        + "and (t.nfCeControleCaixa is not null or t.apuracaoTitulosCartaoDebCred is not null) "
                        + "group by t.pessoa.identificador, t.meioPagamento.tipoPagamentoNFe.codigo");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("tipoCartaoDebito", "04");
        q.setString("tipoCartaoCredito", "03");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List retorno = q.list();
        for (Object obj : retorno) {
            HashMap h = (HashMap) obj;
            Long idPessoa = (Long) h.get("ID_PESSOA");
            Double valor = (Double) h.get("VALOR");
            String tipoCartao = (String) h.get("TIPO_CARTAO");
            Boolean achou = false;
            for (SpedFiscalOperacaoPagEletronico op : lista) {
                if (ToolMethods.isEquals(op.getPessoaInstituicaoPagamento().getIdentificador(), idPessoa)) {
                    op.setValorTotalVendaPrestacaoServicos(op.getValorTotalVendaPrestacaoServicos() + valor);
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                SpedFiscalOperacaoPagEletronico op = new SpedFiscalOperacaoPagEletronico();
                op.setPessoaInstituicaoPagamento(getPessoa(idPessoa));
                op.setValorTotalVendaPrestacaoServicos(valor);
                lista.add(op);
            }

        }

    }

    /**
     * Loads one Pessoa by identifier; uniqueResult returns null when no row matches.
     */
    private Pessoa getPessoa(Long idPessoa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from Pessoa p where p.identificador = :idPessoa");
        q.setLong("idPessoa", idPessoa);
        return (Pessoa) q.uniqueResult();
    }

    /**
     * Makes no database calls: it wraps the already aggregated operations in a new Bloco1 holding
     * the Reg1601 rows and the participant rows built from the same list.
     */
    public Bloco1 getReg1601(List<SpedFiscalOperacaoPagEletronico> operacoes) {
        Bloco1 bloco1 = new Bloco1();
        bloco1.setReg1601(getOperacoesPagEletroncicoReg1601(operacoes));
        bloco1.setParticipantes(getParticipantesOperacoesPagEletroncicoReg1601(operacoes));
        return bloco1;
    }

    /**
     * One Reg1601 per operation, in list order. The four queries in this class set only the person
     * and the sales total, so ISS and other totals are copied as they stand on the operation.
     */
    private List<Reg1601> getOperacoesPagEletroncicoReg1601(List<SpedFiscalOperacaoPagEletronico> operacoes) {
        List aux = new ArrayList<>();
        for (SpedFiscalOperacaoPagEletronico op : operacoes) {
            Reg1601 r = new Reg1601();
            r.setIdParticipanteInstituicaoPagamento(op.getPessoaInstituicaoPagamento().getIdentificador());
            // The intermediary id stays null when the operation has no intermediary person.
            r.setIdParticipanteIntermediador(op.getPessoaIntermediadorTransacao() != null ? op.getPessoaIntermediadorTransacao().getIdentificador() : null);
            r.setValorTotalVendaPrestacaoServicos(op.getValorTotalVendaPrestacaoServicos());
            r.setValorTotalIss(op.getValorTotalIss());
            r.setValorTotalOutros(op.getValorTotalOutros());
            aux.add(r);
        }
        return aux;
    }

    /**
     * Each operation can yield zero, one or two participants: one for a non-null institution
     * person and one for a non-null intermediary. The same person on several operations produces
     * one row each time, because nothing here drops duplicates.
     */
    private List<Reg150> getParticipantesOperacoesPagEletroncicoReg1601(List<SpedFiscalOperacaoPagEletronico> operacoes) {
        List toRet = new ArrayList<>();
        for (SpedFiscalOperacaoPagEletronico op : operacoes) {
            Pessoa p = op.getPessoaInstituicaoPagamento();
            if (p != null) {
                // Address, complement and the city, state and country chain are read without
                // checks, so each participant person needs all of them filled.
                Endereco e = p.getEndereco();
                Complemento c = p.getComplemento();
                Reg150 r = new Reg150();
                r.setBairro(e.getBairro());
                r.setCnpj(c.getCnpj());
                r.setCodPais(e.getCidade().getUf().getPais().getCodIbge());
                r.setCodigoMunicipio(e.getCidade().getCodIbge());
                r.setCodUf(e.getCidade().getUf().getCodIbge());
                r.setComplemento(e.getComplemento());
                r.setCpf(c.getCnpj());
                r.setEndereco(e.getLogradouro());
                r.setIdPessoa(p.getIdentificador());
                r.setInscricaoEstadual(c.getInscEst());
                r.setNomePessoa(p.getNome());
                r.setNumero(e.getNumero());
                r.setSuframa(c.getSuframa());
                toRet.add(r);
            }
            // The variable is reused for the intermediary, and the block below repeats the same
            // field mapping for it.
            p = op.getPessoaIntermediadorTransacao();
            if (p != null) {
                Endereco e = p.getEndereco();
                Complemento c = p.getComplemento();
                Reg150 r = new Reg150();
                r.setBairro(e.getBairro());
                r.setCnpj(c.getCnpj());
                r.setCodPais(e.getCidade().getUf().getPais().getCodIbge());
                r.setCodigoMunicipio(e.getCidade().getCodIbge());
                r.setCodUf(e.getCidade().getUf().getCodIbge());
                r.setComplemento(e.getComplemento());
                r.setCpf(c.getCnpj());
                r.setEndereco(e.getLogradouro());
                r.setIdPessoa(p.getIdentificador());
                r.setInscricaoEstadual(c.getInscEst());
                r.setNomePessoa(p.getNome());
                r.setNumero(e.getNumero());
                r.setSuframa(c.getSuframa());
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Sums write-off amounts for own invoices paid with any of the five non-card payment-type
     * codes. It filters by the write-off group's liquidation date, not by issue date, and only
     * counts write-offs that have a value account.
     */
    private void getDadosNotaNotaPropriaOutrosPagamentos(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoPagEletronico> lista, List contas) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select "
                + "b.grupoDeBaixaFormas.contaValor.agenciaValor.pessoa.identificador as ID_PESSOA, "
                + "b.grupoDeBaixaFormas.contaValor.identificador as id_conta, "
                + "sum(b.totalOperacao) as VALOR "
                + "from BaixaTitulo b inner join b.titulo t  "
                + "inner join t.infPagamentoNfPropria i  "
                + "inner join i.notaFiscalPropria n  "
                + "where b.grupoDeBaixaFormas.grupoDeBaixa.dataLiquidacao between :dataIn and :dataFim and b.grupoDeBaixaFormas.contaValor is not null  "
                + "and n.empresa  = :empresa  "
                + "and (i.tipoPagamentoNFe.codigo = :tipoCheque or i.tipoPagamentoNFe.codigo = :tipoBoleto   "
                + "or i.tipoPagamentoNFe.codigo = :tipoDepositoBancario or i.tipoPagamentoNFe.codigo = :tipoPix   "
                + "or i.tipoPagamentoNFe.codigo = :tipoCarteiraDigital) "
                + "and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada)";
        // The exclusion clause is added only when there are accounts to exclude. The matching
        // check before binding must use the same condition, or the query would have a declared
        // parameter left unset, or a value set for a parameter it does not declare.
        if (!contas.isEmpty()) {
            hql = hql + " and b.grupoDeBaixaFormas.contaValor.identificador not in (:idContas)";
        }
        // Grouping by account as well as person returns one row per account, and the merge loop
        // adds rows of the same person together. For example, person 9 with 200.0 on account 1 and
        // 50.0 on account 2 gives two rows and a single entry of 250.0.
        hql = hql + " group by b.grupoDeBaixaFormas.contaValor.agenciaValor.pessoa.identificador,b.grupoDeBaixaFormas.contaValor.identificador";
        Query q = s.createQuery(hql);
        if (!contas.isEmpty()) {
            // contas holds ContaValores objects, and only their identifiers are bound to the not
            // in list.
            List ids = new ArrayList<>();
            for (Object conta : contas) {
                ContaValores c = (ContaValores) conta;
                ids.add(c.getIdentificador());
            }
            q.setParameterList("idContas", ids);
        }
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("tipoCheque", "02");
        q.setString("tipoBoleto", "15");
        q.setString("tipoDepositoBancario", "16");
        q.setString("tipoPix", "17");
        q.setString("tipoCarteiraDigital", "18");
        q.setString("cancelado", "02");
        q.setString("canceladoExt", "03");
        q.setString("denegada", "04");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List retorno = q.list();
        for (Object obj : retorno) {
            HashMap h = (HashMap) obj;
            Long idPessoa = (Long) h.get("ID_PESSOA");
            Double valor = (Double) h.get("VALOR");
            Boolean achou = false;
            for (SpedFiscalOperacaoPagEletronico op : lista) {
                if (ToolMethods.isEquals(op.getPessoaInstituicaoPagamento().getIdentificador(), idPessoa)) {
                    op.setValorTotalVendaPrestacaoServicos(op.getValorTotalVendaPrestacaoServicos() + valor);
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                SpedFiscalOperacaoPagEletronico op = new SpedFiscalOperacaoPagEletronico();
                op.setPessoaInstituicaoPagamento(getPessoa(idPessoa));
                op.setValorTotalVendaPrestacaoServicos(valor);
                lista.add(op);
            }

        }

    }

    /**
     * Same as the own NF-e settlement query but for NFC-e. There is no account-exclusion filter.
     */
    private void getDadosNFCeOutrosPagamentos(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoPagEletronico> lista) {
        // Joins through the NFC-e payment to the NFC-e itself for company and situation, and
        // groups by person alone, so each person yields at most one row from this query.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                        + "b.grupoDeBaixaFormas.contaValor.agenciaValor.pessoa.identificador as ID_PESSOA, "
                        + " sum(b.totalOperacao) as VALOR "
                        + "from BaixaTitulo b inner join b.titulo t  "
                        + "inner join t.nfcePagamento i  "
                        + "inner join i.nfce n  "
                        + "where b.grupoDeBaixaFormas.grupoDeBaixa.dataLiquidacao between :dataIn and :dataFim and b.grupoDeBaixaFormas.contaValor is not null  "
                        + "and n.empresa  = :empresa  "
                        + "and (i.tipoPagamentoNFe.codigo = :tipoCheque or i.tipoPagamentoNFe.codigo = :tipoBoleto   "
                        + "or i.tipoPagamentoNFe.codigo = :tipoDepositoBancario or i.tipoPagamentoNFe.codigo = :tipoPix   "
                        + "or i.tipoPagamentoNFe.codigo = :tipoCarteiraDigital) "
                        + "and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) "
                        + "group by b.grupoDeBaixaFormas.contaValor.agenciaValor.pessoa.identificador");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("tipoCheque", "02");
        q.setString("tipoBoleto", "15");
        q.setString("tipoDepositoBancario", "16");
        q.setString("tipoPix", "17");
        q.setString("tipoCarteiraDigital", "18");
        q.setString("cancelado", "02");
        q.setString("canceladoExt", "03");
        q.setString("denegada", "04");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List retorno = q.list();
        // Adds into the entries built by the earlier queries, so a person already found there gets
        // this amount added rather than a second entry.
        for (Object obj : retorno) {
            HashMap h = (HashMap) obj;
            Long idPessoa = (Long) h.get("ID_PESSOA");
            Double valor = (Double) h.get("VALOR");
            Boolean achou = false;
            for (SpedFiscalOperacaoPagEletronico op : lista) {
                if (ToolMethods.isEquals(op.getPessoaInstituicaoPagamento().getIdentificador(), idPessoa)) {
                    op.setValorTotalVendaPrestacaoServicos(op.getValorTotalVendaPrestacaoServicos() + valor);
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                SpedFiscalOperacaoPagEletronico op = new SpedFiscalOperacaoPagEletronico();
                op.setPessoaInstituicaoPagamento(getPessoa(idPessoa));
                op.setValorTotalVendaPrestacaoServicos(valor);
                lista.add(op);
            }

        }

    }
}
