/*
 * Builds the Reg1601 totals of Bloco1. getDadosOperacoesVendasPagEletronico runs four HQL queries
 * in a fixed order. Each query sums title or settlement values per payment-institution person over
 * a date range and merges the sums into one shared list, with one SpedFiscalOperacaoPagEletronico
 * per person identifier. getReg1601 then turns that list into Reg1601 rows, plus Reg150
 * participant rows for the institution and any intermediary. Every query uses the Session from
 * CoreBdUtil, and getPessoa loads the Pessoa only the first time a person appears in the list.
 */
package selverio.service.impl.spedfiscal.versao017.util.bloco1;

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

/**
 * Holds no fields, so each call works only on its arguments and the current session.
 */
public class UtilBDSpedFiscalBloco1601 {

    /**
     * Starts from an empty list, so the merge in each helper sees only entries added by the
     * earlier helpers in this call. Totals for the same person are added together whatever the
     * order, so the order decides only the position of entries: persons appear in the order they
     * are first met. contasExcluir is passed only to the own-note settlement query.
     */
    public List<SpedFiscalOperacaoPagEletronico> getDadosOperacoesVendasPagEletronico(Date dataIn, Date dataFim, Empresa emp, List contasExcluir) {

        List<SpedFiscalOperacaoPagEletronico> lista = new ArrayList<SpedFiscalOperacaoPagEletronico>();

        this.getDadosNotaFiscalPropriaOperacoesVendasCartaoCreditoDebito(dataIn, dataFim, emp, lista);

        this.getDadosControleCaixaNFCeOperacoesVendasCartaoCreditoDebito(dataIn, dataFim, emp, lista);

        this.getDadosNotaNotaPropriaOutrosPagamentos(dataIn, dataFim, emp, lista, contasExcluir);

        this.getDadosNFCeOutrosPagamentos(dataIn, dataFim, emp, lista);

        return lista;
    }

    /**
     * Sums the card title values of the company's own notes issued in the period, grouped by the
     * title's person.
     */
    private void getDadosNotaFiscalPropriaOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoPagEletronico> lista) {

        Session s = CoreBdUtil.getInstance().getSession();

        // Joins each note through its payment info to its titles. Only payment types bound as
        // tipoCartaoDebito or tipoCartaoCredito count, and notes whose situation code matches any
        // of the three excluded codes are left out.
        Query q = s.createQuery("select t.pessoa.identificador as ID_PESSOA, "
                + " sum(t.valor) as VALOR "
                + "from NotaFiscalPropria n inner join n.infPagamentoNfPropria i "
                + " inner join i.titulos t "
                + "  where n.dataEmissaoNota between :dataIn and :dataFim"
                + " and n.empresa  = :empresa "
                + " and (i.tipoPagamentoNFe.codigo = :tipoCartaoDebito or i.tipoPagamentoNFe.codigo = :tipoCartaoCredito)"
                + " and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada)"
                + " group by t.pessoa.identificador");

        q.setEntity("empresa", emp);
        // setDate binds the range ends as dates without a time of day.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("tipoCartaoDebito", "04");
        q.setString("tipoCartaoCredito", "03");
        q.setString("cancelado", "02");
        q.setString("canceladoExt", "03");
        q.setString("denegada", "04");

        // The transformer turns each row into a map keyed by the select aliases, which is why
        // ID_PESSOA and VALOR are read by name below.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List retorno = q.list();

        for (Object obj : retorno) {

            HashMap h = (HashMap) obj;
            Long idPessoa = (Long) h.get("ID_PESSOA");

            Double valor = (Double) h.get("VALOR");

            // A linear search merges the row into an existing entry for the same person. For
            // example, an entry of 100.0 for person 7 plus a row of 50.0 for person 7 leaves one
            // entry of 150.0.
            Boolean achou = false;
            for (SpedFiscalOperacaoPagEletronico op : lista) {
                if (ToolMethods.isEquals(op.getPessoaInstituicaoPagamento().getIdentificador(), idPessoa)) {
                    op.setValorTotalVendaPrestacaoServicos(op.getValorTotalVendaPrestacaoServicos() + valor);
                    achou = true;
                    break;
                }

            }

            // A person not yet listed gets a freshly loaded Pessoa and starts its total at this
            // row's sum.
            if (!achou) {
                SpedFiscalOperacaoPagEletronico op = new SpedFiscalOperacaoPagEletronico();
                op.setPessoaInstituicaoPagamento(this.getPessoa(idPessoa));
                op.setValorTotalVendaPrestacaoServicos(valor);
                lista.add(op);
            }

        }

    }

    /**
     * Sums card titles linked to an NFC-e cash control or a card-title apuracao. It filters by the
     * title's own emission date and company rather than through a note.
     */
    private void getDadosControleCaixaNFCeOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoPagEletronico> lista) {

        Session s = CoreBdUtil.getInstance().getSession();

        // Groups by person and payment-type code, so a person can return one row per card type,
        // and the merge loop below folds those rows into the same entry. For example, rows (7,
        // debit code, 30.0) and (7, credit code, 20.0) add 50.0 to person 7.
        Query q = s.createQuery("select t.pessoa.identificador as ID_PESSOA, "
                + " sum(t.valor) as VALOR "
                + "from Titulo t  "
                + " inner join t.meioPagamento m "
                + " where t.dataEmissao between :dataIn and :dataFim"
                + " and t.empresa  = :empresa "
                + " and (t.meioPagamento.tipoPagamentoNFe.codigo = :tipoCartaoDebito or t.meioPagamento.tipoPagamentoNFe.codigo = :tipoCartaoCredito)"
                + " and (t.nfCeControleCaixa is not null or t.apuracaoTitulosCartaoDebCred is not null)"
                + " group by t.pessoa.identificador, t.meioPagamento.tipoPagamentoNFe.codigo");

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
                op.setPessoaInstituicaoPagamento(this.getPessoa(idPessoa));
                op.setValorTotalVendaPrestacaoServicos(valor);
                lista.add(op);
            }
        }
    }

    /**
     * Loads a person by identifier. Hibernate's uniqueResult returns null when no row matches and
     * throws when more than one does.
     */
    private Pessoa getPessoa(Long idPessoa) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("from Pessoa p where p.identificador = :idPessoa");

        q.setLong("idPessoa", idPessoa);

        return (Pessoa) q.uniqueResult();
    }

    /**
     * Wraps both lists in a new Bloco1. Each operation yields one Reg1601, while the participant
     * list holds one Reg150 per non-null person, so an operation with an intermediary adds two.
     */
    public Bloco1 getReg1601(List<SpedFiscalOperacaoPagEletronico> operacoes) {

        Bloco1 bloco1 = new Bloco1();

        bloco1.setReg1601(this.getOperacoesPagEletroncicoReg1601(operacoes));

        bloco1.setParticipantes(this.getParticipantesOperacoesPagEletroncicoReg1601(operacoes));

        return bloco1;

    }

    /**
     * Copies each operation's totals into a Reg1601 row, keeping list order. The institution
     * person must be set on every operation because its identifier is read without a check; the
     * intermediary id is null when no intermediary is set.
     */
    private List<Reg1601> getOperacoesPagEletroncicoReg1601(List<SpedFiscalOperacaoPagEletronico> operacoes) {

        List aux = new ArrayList<Reg1601>();

        for (SpedFiscalOperacaoPagEletronico op : operacoes) {

            Reg1601 r = new Reg1601();

            r.setIdParticipanteInstituicaoPagamento(op.getPessoaInstituicaoPagamento().getIdentificador());
            r.setIdParticipanteIntermediador((op.getPessoaIntermediadorTransacao() != null) ? op.getPessoaIntermediadorTransacao().getIdentificador() : null);

            r.setValorTotalVendaPrestacaoServicos(op.getValorTotalVendaPrestacaoServicos());
            r.setValorTotalIss(op.getValorTotalIss());

            r.setValorTotalOutros(op.getValorTotalOutros());

            aux.add(r);
        }

        return aux;

    }

    /**
     * Each person that is present must have its address, city, state, country and complement
     * loaded, since they are navigated without checks. No deduplication is done here, so a person
     * that is the institution for one operation and the intermediary for another yields two rows.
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
                r.setInscricaoEstadual((c.getInscEst()));
                r.setNomePessoa((p.getNome()));
                r.setNumero(e.getNumero());
                r.setSuframa(c.getSuframa());

                toRet.add(r);
            }
            // The same variable is reused for the intermediary, whose row is filled field by field
            // the same way.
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
                r.setInscricaoEstadual((c.getInscEst()));
                r.setNomePessoa((p.getNome()));
                r.setNumero(e.getNumero());
                r.setSuframa(c.getSuframa());

                toRet.add(r);
            }
        }

        return toRet;
    }

    /**
     * Sums settlement amounts of titles from the company's own notes paid by the other listed
     * payment types. The sums are grouped by the person of the settlement account's agency and by
     * the account.
     */
    private void getDadosNotaNotaPropriaOutrosPagamentos(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoPagEletronico> lista, List contas) {

        Session s = CoreBdUtil.getInstance().getSession();

        // Filters by the settlement group's liquidation date, not the note date, and counts only
        // settlements that have a value account.
        String hql = "select b.grupoDeBaixaFormas.contaValor.agenciaValor.pessoa.identificador as ID_PESSOA, "
                + "b.grupoDeBaixaFormas.contaValor.identificador as id_conta, "
                + "sum(b.totalOperacao) as VALOR "
                + "from BaixaTitulo b inner join b.titulo t  "
                + "inner join t.infPagamentoNfPropria i "
                + " inner join i.notaFiscalPropria n "
                + " where b.grupoDeBaixaFormas.grupoDeBaixa.dataLiquidacao between :dataIn and :dataFim"
                + " and b.grupoDeBaixaFormas.contaValor is not null "
                + " and n.empresa  = :empresa "
                + " and (i.tipoPagamentoNFe.codigo = :tipoCheque or i.tipoPagamentoNFe.codigo = :tipoBoleto "
                + "  or i.tipoPagamentoNFe.codigo = :tipoDepositoBancario or i.tipoPagamentoNFe.codigo = :tipoPix "
                + "  or i.tipoPagamentoNFe.codigo = :tipoCarteiraDigital)"
                + " and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada)";

        // The exclusion clause is added only for a non-empty list, and the same check guards
        // setParameterList below. This keeps the HQL and its bound parameters in step, and an
        // empty in-list is never produced.
        if (!contas.isEmpty()) {
            hql += " and b.grupoDeBaixaFormas.contaValor.identificador not in :idContas";
        }

        // Grouping also by account can give several rows for one person. For example, two accounts
        // at the same person's agency with 80.0 and 20.0 fold into one entry of 100.0.
        hql += " group by b.grupoDeBaixaFormas.contaValor.agenciaValor.pessoa.identificador,"
                + "b.grupoDeBaixaFormas.contaValor.identificador";

        Query q = s.createQuery(hql);

        if (!contas.isEmpty()) {
            // Each element is cast to ContaValores, so any other type throws, and only its
            // identifier is bound.
            List ids = new ArrayList();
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

            // This is the same merge as in the card queries, so settlement and card totals for one
            // person end up in one entry.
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
                op.setPessoaInstituicaoPagamento(this.getPessoa(idPessoa));
                op.setValorTotalVendaPrestacaoServicos(valor);
                lista.add(op);
            }
        }

    }

    /**
     * NFC-e counterpart of the previous query. It reaches the note through the title's NFC-e
     * payment, groups only by the agency person and applies no account exclusion.
     */
    private void getDadosNFCeOutrosPagamentos(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoPagEletronico> lista) {

        Session s = CoreBdUtil.getInstance().getSession();

        // Uses the same liquidation-date window, value-account requirement, payment-type codes and
        // situation exclusions as the own-note settlement query.
        Query q = s.createQuery("select b.grupoDeBaixaFormas.contaValor.agenciaValor.pessoa.identificador as ID_PESSOA, "
                + " sum(b.totalOperacao) as VALOR "
                + "from BaixaTitulo b inner join b.titulo t  inner join t.nfcePagamento i  inner join i.nfce n "
                + " where b.grupoDeBaixaFormas.grupoDeBaixa.dataLiquidacao between :dataIn and :dataFim"
                + " and b.grupoDeBaixaFormas.contaValor is not null "
                + " and n.empresa  = :empresa "
                + " and (i.tipoPagamentoNFe.codigo = :tipoCheque or i.tipoPagamentoNFe.codigo = :tipoBoleto   or i.tipoPagamentoNFe.codigo = :tipoDepositoBancario or i.tipoPagamentoNFe.codigo = :tipoPix"
                + "  or i.tipoPagamentoNFe.codigo = :tipoCarteiraDigital)"
                + " and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada)"
                + " group by b.grupoDeBaixaFormas.contaValor.agenciaValor.pessoa.identificador"
        );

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
                op.setPessoaInstituicaoPagamento(this.getPessoa(idPessoa));
                op.setValorTotalVendaPrestacaoServicos(valor);
                lista.add(op);
            }
        }

    }
}
