/*
 * Gathers a company's card sales for a period, totalled per card-operator person, from two
 * sources: own invoice payment titles and NFC-e cash-control titles. It then turns those totals
 * into register 1600 lines and register 0150 participant records inside a Bloco1. Callers first
 * call getDadosOperacoesVendasCartaoCreditoDebito to build the operation list, then pass that list
 * to getReg1600. Both collection passes share one list and merge into it by person identifier, so
 * an operator found by both queries ends up with summed totals.
 */
package selverio.service.impl.spedfiscal.versao014.util.bloco1;

import selverio.model.vo.Complemento;
import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.Pessoa;
import selverio.model.vo.SpedFiscalOperacaoDebCred;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1600;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBloco1600 {

    /**
     * Both lists are built from the same operations in the same order, so the n-th Reg1600 and the
     * n-th participant describe the same person.
     */
    public Bloco1 getReg1600(List<SpedFiscalOperacaoDebCred> operacoes) {
        Bloco1 bloco1 = new Bloco1();
        bloco1.setReg1600(getVendasCartaoCredDebReg1600(operacoes));
        bloco1.setParticipantes(getParticipantesCartaoCredDeb1600(operacoes));
        return bloco1;
    }

    /**
     * The invoice pass runs first and creates entries; the NFC-e pass then adds into those entries
     * or appends new ones. Swapping the order changes only the list order, not the totals.
     */
    public List<SpedFiscalOperacaoDebCred> getDadosOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp) {
        List<SpedFiscalOperacaoDebCred> lista = new ArrayList<SpedFiscalOperacaoDebCred>();
        getDadosNotaFiscalPropriaOperacoesVendasCartaoCreditoDebito(dataIn, dataFim, emp, lista);
        getDadosControleCaixaNFCeOperacoesVendasCartaoCreditoDebito(dataIn, dataFim, emp, lista);
        return lista;
    }

    private void getDadosNotaFiscalPropriaOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoDebCred> lista) {

        Session s = CoreBdUtil.getInstance().getSession();

        // Grouping by paying person and payment type code yields at most one row per person per
        // card type. A person paid both ways therefore arrives as two rows, which the loop below
        // folds into one entry.
        Query q = s.createQuery("select "
                + "t.pessoa.identificador as ID_PESSOA,  "
                + "sum(t.valor) as VALOR, "
                + "i.tipoPagamentoNFe.codigo as TIPO_CARTAO "
                + "from NotaFiscalPropria n "
                + "inner join n.infPagamentoNfPropria i "
                + " inner join i.titulos t "
                + "  where "
                + "n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa  = :empresa  "
                + "and (i.tipoPagamentoNFe.codigo = :tipoCartaoDebito or i.tipoPagamentoNFe.codigo = :tipoCartaoCredito) "
                + "and (n.situacaoDocumento.codigo <> :cancelado "
                + "and n.situacaoDocumento.codigo <> :canceladoExt "
                + "and n.situacaoDocumento.codigo <> :denegada) "
                + "group by t.pessoa.identificador, "
                + "i.tipoPagamentoNFe.codigo");

        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // Only payment codes "04" (bound as debit) and "03" (bound as credit) pass the filter. The
        // loop below therefore only has to test for "03" and can treat everything else as debit.
        q.setString("tipoCartaoDebito", "04");
        q.setString("tipoCartaoCredito", "03");
        q.setString("cancelado", "02");
        q.setString("canceladoExt", "03");
        q.setString("denegada", "04");

        // Each row comes back as a map keyed by the HQL aliases. The casts below rely on Hibernate
        // returning Long for the identifier, Double for the sum and String for the code.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List retorno = q.list();

        for (Object obj : retorno) {
            HashMap h = (HashMap) obj;

            Long idPessoa =  (Long) h.get("ID_PESSOA");
            Double valor =  (Double)  h.get("VALOR");
            String tipoCartao =  (String) h.get("TIPO_CARTAO");
            Boolean achou = false;

            // Linear search for an entry with the same person. For example, rows (person 10,
            // credit 100) then (person 10, debit 50) create an entry with credit 100 and then add
            // 50 to its debit total. Adding to an existing total assumes its getter returns a
            // non-null number.
            for (SpedFiscalOperacaoDebCred op: lista)  {

                if (ToolMethods.isEquals(op.getPessoaOperadoraDebCred().getIdentificador(), idPessoa))  {

                    if (ToolMethods.isEquals(tipoCartao, "03"))  {
                        op.setValorTotalCredito(op.getValorTotalCredito() + valor);
                        achou = true;
                        break;
                    } else {
                        op.setValorTotalDebito(op.getValorTotalDebito() + valor);
                        achou = true;
                        break;
                    }
                }
            }

            // No entry yet for this person, so one is created holding only this row's amount. The
            // person is loaded from the database.
            if (!achou) {

                SpedFiscalOperacaoDebCred op = new SpedFiscalOperacaoDebCred();
                op.setPessoaOperadoraDebCred(getPessoa(idPessoa));

                if (ToolMethods.isEquals(tipoCartao, "03"))  {
                    op.setValorTotalCredito(valor);
                } else {
                    op.setValorTotalDebito(valor);
                }

                lista.add(op);

            }
        }
    }

    private void getDadosControleCaixaNFCeOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoDebCred> lista) {

        Session s = CoreBdUtil.getInstance().getSession();

        // Selects titles tied to an NFC-e cash control, filtered on the title's own emission date
        // and company. Unlike the invoice query, it applies no document-situation filter.
        Query q = s.createQuery("select "
                + "t.pessoa.identificador as ID_PESSOA,  "
                + "sum(t.valor) as VALOR, "
                + "t.meioPagamento.tipoPagamentoNFe.codigo as TIPO_CARTAO "
                + "from Titulo t "
                + "  inner join t.meioPagamento m "
                + " where "
                + "t.dataEmissao between :dataIn and :dataFim "
                + "and t.empresa  = :empresa  "
                + "and (t.meioPagamento.tipoPagamentoNFe.codigo = :tipoCartaoDebito or t.meioPagamento.tipoPagamentoNFe.codigo = :tipoCartaoCredito) "
                + "and t.nfCeControleCaixa is not null " // será um dos critérios para saber que a nota é uma NFC-e
                + "group by t.pessoa.identificador, "
                + "t.meioPagamento.tipoPagamentoNFe.codigo");

        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("tipoCartaoDebito", "04");
        q.setString("tipoCartaoCredito", "03");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List retorno = q.list();

        for (Object obj : retorno) {
            HashMap h = (HashMap) obj;

            Long idPessoa =  (Long) h.get("ID_PESSOA");
            Double valor =  (Double)  h.get("VALOR");
            String tipoCartao =  (String) h.get("TIPO_CARTAO");
            Boolean achou = false;

            // Same merge as the invoice pass, so a person who already has an entry from invoices
            // gets these NFC-e amounts added to it.
            for (SpedFiscalOperacaoDebCred op: lista)  {

                if (ToolMethods.isEquals(op.getPessoaOperadoraDebCred().getIdentificador(), idPessoa))  {

                    if (ToolMethods.isEquals(tipoCartao, "03"))  {
                        op.setValorTotalCredito(op.getValorTotalCredito() + valor);
                        achou = true;
                        break;
                    } else {
                        op.setValorTotalDebito(op.getValorTotalDebito() + valor);
                        achou = true;
                        break;
                    }
                }
            }

            if (!achou) {

                SpedFiscalOperacaoDebCred op = new SpedFiscalOperacaoDebCred();
                op.setPessoaOperadoraDebCred(getPessoa(idPessoa));

                if (ToolMethods.isEquals(tipoCartao, "03"))  {
                    op.setValorTotalCredito(valor);
                } else {
                    op.setValorTotalDebito(valor);
                }

                lista.add(op);

            }
        }
    }

    /**
     * Hibernate's uniqueResult returns null when no person matches and throws when more than one
     * does. A null result would be stored as the operator and fail later when its identifier or
     * address is read.
     */
    private Pessoa getPessoa(Long idPessoa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from Pessoa p where p.identificador = :idPessoa");
        q.setLong("idPessoa", idPessoa);
        return (Pessoa) q.uniqueResult();
    }

    /**
     * Copies each operation's person id and credit/debit totals into one Reg1600, keeping list
     * order.
     */
    private List<Reg1600> getVendasCartaoCredDebReg1600(List<SpedFiscalOperacaoDebCred> operacoes) {

        List aux = new ArrayList();

        for (SpedFiscalOperacaoDebCred op: operacoes) {

            Reg1600 r = new Reg1600();

            r.setIdParticipante(op.getPessoaOperadoraDebCred().getIdentificador());
            r.setTotalCredito(op.getValorTotalCredito());
            r.setTotalDebito(op.getValorTotalDebito());

            aux.add(r);
        }

        return aux;
    }

    /**
     * Builds one Reg150 per operation. Because the collection passes keep one entry per person, no
     * participant is repeated. The address, city, state, country and complemento chain is read
     * without null checks, so every operator must have all of them filled.
     */
    private List<Reg150> getParticipantesCartaoCredDeb1600(List<SpedFiscalOperacaoDebCred> operacoes) {

        List toRet = new ArrayList();

        for (SpedFiscalOperacaoDebCred op: operacoes) {

            Pessoa p = op.getPessoaOperadoraDebCred();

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

        return toRet;
    }
}
