/*
 * Collects, for one company and date range, the totals of sales paid electronically, keyed by the
 * person linked to each payment, and turns them into Bloco1 records.
 * getDadosOperacoesVendasPagEletronico runs four Hibernate HQL queries in turn. Each query adds
 * into one shared list of SpedFiscalOperacaoPagEletronico, so every person ends up in a single
 * entry whose value sums all four sources. getReg1601 then maps that list to Reg1601 rows, and to
 * Reg150 participant rows built from each person's address and complement. Each query takes its
 * session from CoreBdUtil and reads its rows as maps keyed by alias.
 */
package selverio.service.impl.spedfiscal.versao018.util.bloco1;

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
     * Runs four queries in this order, all on the same list: card sales from NF-e, card sales from
     * NFC-e and cash control, then other payments from NF-e, then other payments from NFC-e. The
     * order only decides which query creates a person's entry and where that entry sits in the
     * result. For example, if person 7 has 100.0 from the first query and 50.0 from the third, the
     * result holds one entry for person 7 worth 150.0. contasExcluir must be non-null and hold
     * ContaValores items, and it only affects the third query.
     */
    public List<SpedFiscalOperacaoPagEletronico> getDadosOperacoesVendasPagEletronico(Date dataIn, Date dataFim, Empresa emp, List contasExcluir) {
        List<SpedFiscalOperacaoPagEletronico> lista = new ArrayList<SpedFiscalOperacaoPagEletronico>();
        getDadosNotaFiscalPropriaOperacoesVendasCartaoCreditoDebito(dataIn, dataFim, emp, lista);
        getDadosControleCaixaNFCeOperacoesVendasCartaoCreditoDebito(dataIn, dataFim, emp, lista);
        getDadosNotaNotaPropriaOutrosPagamentos(dataIn, dataFim, emp, lista, contasExcluir);
        getDadosNFCeOutrosPagamentos(dataIn, dataFim, emp, lista);
        return lista;
    }

    /**
     * Sums the title values of own NF-e notes issued in the range whose payment code matches one
     * of the two card codes, skipping the three excluded situations. It groups the sums by the
     * title's person and merges each sum into lista.
     */
    private void getDadosNotaFiscalPropriaOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoPagEletronico> lista) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                + "t.pessoa.identificador as ID_PESSOA, "
                + " sum(t.valor) as VALOR "
                + "from NotaFiscalPropria n "
                + "inner join n.infPagamentoNfPropria i "
                + " inner join i.titulos t  "
                + "where n.dataEmissaoNota between :dataIn and :dataFim and "
                + "n.empresa  = :empresa  and "
                + "(i.tipoPagamentoNFe.codigo = :tipoCartaoDebito or i.tipoPagamentoNFe.codigo = :tipoCartaoCredito) and "
                + "(n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) "
                + "group by t.pessoa.identificador");
        // emp is bound as an entity, so the note's company is compared by identity. The dates are
        // bound with setDate, and between includes both ends.
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // The card codes are compared with the payment type's codigo, while the codes bound to
        // cancelado, canceladoExt and denegada are compared with the document situation's codigo.
        // The repeated "03" and "04" strings therefore filter separate fields.
        q.setString("tipoCartaoDebito", "04");
        q.setString("tipoCartaoCredito", "03");
        q.setString("cancelado", "02");
        q.setString("canceladoExt", "03");
        q.setString("denegada", "04");
        // AliasToEntityMapResultTransformer turns each row into a map keyed by the select aliases,
        // which is why the loop reads ID_PESSOA and VALOR by those exact names. If an alias in the
        // HQL is renamed and the matching get call is not, that get returns null.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List retorno = q.list();

        // Does a linear search over lista, comparing idPessoa with the identifier of each entry's
        // payment-institution person. On a match the value is added to that entry; otherwise a new
        // entry is created with the person loaded by getPessoa. Every entry already in lista must
        // have a non-null person, because its identifier is read in each comparison.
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
     * Merges the same way as the NF-e card query, but reads titles directly. It filters by the
     * title's own emission date and company and keeps only titles tied to an NFC-e cash control or
     * a card settlement. Rows are grouped by person and payment code, so one person can come back
     * as two rows, one per card code, which the loop below folds into a single entry.
     */
    private void getDadosControleCaixaNFCeOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoPagEletronico> lista) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                + "t.pessoa.identificador as ID_PESSOA, "
                + " sum(t.valor) as VALOR "
                + "from Titulo t  "
                + " inner join t.meioPagamento m  "
                + "where t.dataEmissao between :dataIn and :dataFim and "
                + "t.empresa  = :empresa  and "
                + "(t.meioPagamento.tipoPagamentoNFe.codigo = :tipoCartaoDebito or t.meioPagamento.tipoPagamentoNFe.codigo = :tipoCartaoCredito) and "
                + "(t.nfCeControleCaixa is not null or t.apuracaoTitulosCartaoDebCred is not null) "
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
     * Loads the Pessoa with the given identifier; uniqueResult returns null when no row matches
     * and throws if more than one does.
     */
    private Pessoa getPessoa(Long idPessoa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "from Pessoa p where p.identificador = :idPessoa");
        q.setLong("idPessoa", idPessoa);
        return (Pessoa) q.uniqueResult();
    }

    /**
     * Builds a Bloco1 that holds only the Reg1601 rows and their Reg150 participants, both derived
     * from the same list in its order.
     */
    public Bloco1 getReg1601(List<SpedFiscalOperacaoPagEletronico> operacoes) {
        Bloco1 bloco1 = new Bloco1();
        bloco1.setReg1601(getOperacoesPagEletroncicoReg1601(operacoes));
        bloco1.setParticipantes(getParticipantesOperacoesPagEletroncicoReg1601(operacoes));
        return bloco1;
    }

    /**
     * Creates one Reg1601 per operation, in list order, with no merging; the ISS and other totals
     * are copied exactly as they stand on the operation.
     */
    private List<Reg1601> getOperacoesPagEletroncicoReg1601(List<SpedFiscalOperacaoPagEletronico> operacoes) {
        List aux = new ArrayList<Reg1601>();
        for (SpedFiscalOperacaoPagEletronico op : operacoes) {
            Reg1601 r = new Reg1601();
            r.setIdParticipanteInstituicaoPagamento(op.getPessoaInstituicaoPagamento().getIdentificador());
            // The intermediary is optional, so when it is missing the Reg1601 field is left null
            // instead of failing.
            r.setIdParticipanteIntermediador((op.getPessoaIntermediadorTransacao() != null ? op.getPessoaIntermediadorTransacao().getIdentificador() : null));
            r.setValorTotalVendaPrestacaoServicos(op.getValorTotalVendaPrestacaoServicos());
            r.setValorTotalIss(op.getValorTotalIss());
            r.setValorTotalOutros(op.getValorTotalOutros());
            aux.add(r);
        }
        return aux;
    }

    /**
     * For each operation, adds a Reg150 for the payment institution and then one for the
     * intermediary, each only when that person is present, so one operation yields zero, one or
     * two rows. Rows are not deduplicated here. Each person that is present must have an address
     * with city, state and country, and a complement, since all of them are dereferenced.
     */
    private List<Reg150> getParticipantesOperacoesPagEletroncicoReg1601(List<SpedFiscalOperacaoPagEletronico> operacoes) {
        List toRet = new ArrayList<Reg150>();

        for (SpedFiscalOperacaoPagEletronico op : operacoes) {
            Pessoa p = op.getPessoaInstituicaoPagamento();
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
     * Sums the settled amounts of titles from own NF-e notes whose payment code is one of the five
     * bound to tipoCheque through tipoCarteiraDigital. It filters by the settlement group's
     * liquidation date rather than by the note date, and only where a value account is set. The
     * person is the owner of that account's agency. Rows are grouped by person and account, so
     * several accounts of one person arrive as separate rows that the merge loop adds together;
     * id_conta is selected but never read.
     */
    private void getDadosNotaNotaPropriaOutrosPagamentos(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoPagEletronico> lista, List contas) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select "
                + "b.grupoDeBaixaFormas.contaValor.agenciaValor.pessoa.identificador as ID_PESSOA, "
                + "b.grupoDeBaixaFormas.contaValor.identificador as id_conta, "
                + "sum(b.totalOperacao) as VALOR "
                + "from BaixaTitulo b "
                + "inner join b.titulo t  "
                + "inner join t.infPagamentoNfPropria i  "
                + "inner join i.notaFiscalPropria n  "
                + "where b.grupoDeBaixaFormas.grupoDeBaixa.dataLiquidacao between :dataIn and :dataFim and b.grupoDeBaixaFormas.contaValor is not null  and "
                + "n.empresa  = :empresa  and "
                + "(i.tipoPagamentoNFe.codigo = :tipoCheque or i.tipoPagamentoNFe.codigo = :tipoBoleto  "
                + " or i.tipoPagamentoNFe.codigo = :tipoDepositoBancario or i.tipoPagamentoNFe.codigo = :tipoPix  "
                + " or i.tipoPagamentoNFe.codigo = :tipoCarteiraDigital) and "
                + "(n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada)";

        // The exclusion clause is appended only when there are accounts to exclude, which keeps an
        // empty not in list out of the HQL. This clause and the idContas binding below are guarded
        // by the same test and must stay paired, because a named parameter left unbound makes the
        // query fail.
        if (!contas.isEmpty()) {
            hql = hql + " and b.grupoDeBaixaFormas.contaValor.identificador not in (:idContas)";
        }
        hql = hql + " group by b.grupoDeBaixaFormas.contaValor.agenciaValor.pessoa.identificador,b.grupoDeBaixaFormas.contaValor.identificador";
        Query q = s.createQuery(hql);

        if (!contas.isEmpty()) {
            // Each item in contas must be a ContaValores, or the cast throws ClassCastException.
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
     * Same as the NF-e variant but for NFC-e payments. It has no account exclusion, and it groups
     * only by person.
     */
    private void getDadosNFCeOutrosPagamentos(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoPagEletronico> lista) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                + "b.grupoDeBaixaFormas.contaValor.agenciaValor.pessoa.identificador as ID_PESSOA, "
                + " sum(b.totalOperacao) as VALOR "
                + "from BaixaTitulo b "
                + "inner join b.titulo t  "
                + "inner join t.nfcePagamento i  "
                + "inner join i.nfce n  "
                + "where b.grupoDeBaixaFormas.grupoDeBaixa.dataLiquidacao between :dataIn and :dataFim and b.grupoDeBaixaFormas.contaValor is not null  and "
                + "n.empresa  = :empresa  and "
                + "(i.tipoPagamentoNFe.codigo = :tipoCheque or i.tipoPagamentoNFe.codigo = :tipoBoleto  "
                + " or i.tipoPagamentoNFe.codigo = :tipoDepositoBancario or i.tipoPagamentoNFe.codigo = :tipoPix  "
                + " or i.tipoPagamentoNFe.codigo = :tipoCarteiraDigital) and "
                + "(n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) "
                + "group by b.grupoDeBaixaFormas.contaValor.agenciaValor.pessoa.identificador");
        // Binds the same payment and situation codes as the NF-e variant, so both queries select
        // the same kinds of payment and skip the same situations.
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

}
