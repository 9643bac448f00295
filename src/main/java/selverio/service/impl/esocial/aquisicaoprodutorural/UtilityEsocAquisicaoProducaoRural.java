/*
 * Finds the invoices of one company within a date range that qualify as rural production
 * acquisitions and are not yet linked to an acquisition record, then groups them by counterpart.
 * Incoming third-party notes are grouped per supplier into EsocFornecedorProducaoRural, and issued
 * own notes are grouped per customer into EsocClienteProducaoRural. Each note is wrapped in a link
 * object that also points back to its group. Both paths run an HQL query on the session from
 * CoreBdUtil, then a private grouping step that keeps only counterparts whose document has exactly
 * 11 characters.
 */
package selverio.service.impl.esocial.aquisicaoprodutorural;

import selverio.model.vo.Empresa;
import selverio.model.vo.EsocClienteProducaoRural;
import selverio.model.vo.EsocFornecedorProducaoRural;
import selverio.model.vo.NotaAquisicaoProdRural;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.NotaPropriaAquisicaoProdRural;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

public class UtilityEsocAquisicaoProducaoRural {


    /**
     * Selects third-party notes for the company that meet four conditions. At least one of INSS,
     * RAT, SENAR or Funrural must be positive. The entry date must lie in the range, with both
     * ends included by between. At least one item must have a CFOP flagged for rural producer
     * notes and a fiscal model flagged to compose the acquisition. No NotaAquisicaoProdRural may
     * already reference the note.
     */
    public List findNotasProdRural(Date periodoInicial, Date periodoFinal, Empresa empresa) {
        String hql = " from NotaFiscalTerceiros nt "
                + " where "
                + " (nt.valoresNfTerceiros.valorInss > 0 "
                + " or "
                + " nt.valoresNfTerceiros.valorRat > 0 "
                + " or "
                + " nt.valoresNfTerceiros.valorSenar > 0 or "
                + " nt.valoresNfTerceiros.valorFunrural > 0) and "
                + " nt.dataEntrada between :periodoInicial and :periodoFinal "
                + " and "
                + " nt.empresa = :empresa "
                + " and "
                + " exists ( "
                + "            from ItemNotaTerceiros i "
                + "            inner join i.itemNotaLivroFiscal il "
                + "           inner join il.cfop cf "
                + "            where cf.cfopNotaProdutorRural=:sim "
                + "            and "
                + "            i.modeloFiscal.compoeAquisicaoRural = :sim "
                + "            and i.notaFiscalTerceiros = nt ) "
                + " and "
                + " not exists (from NotaAquisicaoProdRural nn where nn.notaTerceiros = nt )";

        List retornoNotas = CoreBdUtil.getInstance().getSession().
                createQuery(hql).
                setDate("periodoInicial", periodoInicial).
                setShort("sim", (short) 1).
                setDate("periodoFinal", periodoFinal).
                setEntity("empresa", empresa).
                list();

        // A null or empty result returns a fresh empty list, so callers never receive null.
        if ((retornoNotas != null) && (!retornoNotas.isEmpty())) {
            return processarNotas(retornoNotas);
        }

        return new ArrayList();
    }

    /**
     * Groups the notes by supplier, scanning the groups built so far and keeping the order in
     * which suppliers first appear. For example, notes A (supplier X), B (Y) and C (X) give
     * [X:{A,C}, Y:{B}]. The work grows with the number of notes times the number of suppliers.
     */
    private List processarNotas(List retornoNotas) {
        List<EsocFornecedorProducaoRural> fornecedores = new ArrayList<>();
        for (Object obj : retornoNotas) {
            NotaFiscalTerceiros nota = (NotaFiscalTerceiros) obj;
            boolean achou = false;
            // Only suppliers whose person complement has a non-null cnpj of exactly 11 characters
            // are grouped. Notes from any other supplier are dropped without notice. The getter
            // chain expects the billing unit, supplier, person and complement to be non-null.
            if (nota.getUnidadeFatFornecedor().getFornecedor().getPessoa().getComplemento().getCnpj() != null &&
                    !nota.getUnidadeFatFornecedor().getFornecedor().getPessoa().getComplemento().getCnpj().isEmpty() &&
                    nota.getUnidadeFatFornecedor().getFornecedor().getPessoa().getComplemento().getCnpj().length() == 11) {
                for (EsocFornecedorProducaoRural esocF : fornecedores) {
                    // Matching relies on the equals of the supplier entity, not on the document
                    // string.
                    if (esocF.getFornecedor().equals(nota.getUnidadeFatFornecedor().getFornecedor())) {
                        // The link object receives both the note and its group, so each note knows
                        // which group it belongs to.
                        esocF.getNotasAqProdRural().add(new NotaAquisicaoProdRural(nota, esocF));
                        achou = true;
                        break;
                    }
                }
                if (!achou) {
                    EsocFornecedorProducaoRural newF = new EsocFornecedorProducaoRural(nota.getUnidadeFatFornecedor().getFornecedor());
                    newF.getNotasAqProdRural().add(new NotaAquisicaoProdRural(nota, newF));
                    fornecedores.add(newF);
                }
            }
        }
        return fornecedores;
    }

    /**
     * Selects distinct own notes whose entry or exit date lies in the range and that belong to the
     * company. Notes with situation code 02, 03 or 04 are excluded. They must have the same item
     * CFOP and fiscal-model flags as third-party notes, and no NotaPropriaAquisicaoProdRural may
     * already reference them.
     */
    public List findNotasPropriasAquisicaoRural(Date periodoInicial, Date periodoFinal, Empresa empresa) {

        String hql = " select distinct np "
                + " from NotaFiscalPropria np "
                + " where "
                + " np.dataEntradaSaida between :periodoInicial and :periodoFinal "
                + " and "
                + " np.empresa = :empresa "
                + " and np.situacaoDocumento.codigo <> 02 "
                + " and np.situacaoDocumento.codigo <> 03 "
                + " and np.situacaoDocumento.codigo <> 04 "
                + " and "
                + " exists ( "
                + "            from ItemNotaFiscalPropria i "
                + "            inner join i.itemNotaLivroFiscal il "
                + "            inner join il.cfop cf "
                + "            where cf.cfopNotaProdutorRural=:sim "
                + "            and i.modeloFiscal.compoeAquisicaoRural = :sim "
                + "            and i.notaFiscalPropria = np ) "
                + " and "
                + " not exists (from NotaPropriaAquisicaoProdRural nn where nn.notaPropria = np )";

        List notas = CoreBdUtil.getInstance().getSession().
                createQuery(hql).
                setShort("sim", (short) 1).
                setEntity("empresa", empresa).
                setDate("periodoInicial", periodoInicial).
                setDate("periodoFinal", periodoFinal).
                list();


        // As with third-party notes, an empty or null result becomes a new empty list.
        if ((notas != null) && (!notas.isEmpty())) {
            return processarNotasProprias(notas);
        }

        return new ArrayList();
    }

    /**
     * Mirrors processarNotas with customers in place of suppliers. It uses the same 11-character
     * document filter and the same first-seen order, and it drops notes whose customer fails the
     * filter.
     */
    private List processarNotasProprias(List notas) {
        List<EsocClienteProducaoRural> clientes = new ArrayList<>();
        for (Object obj : notas) {
            NotaFiscalPropria nota = (NotaFiscalPropria) obj;
            boolean achou = false;
            if (nota.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getCnpj() != null &&
                    !nota.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getCnpj().isEmpty() &&
                    nota.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getCnpj().length() == 11) {
                for (EsocClienteProducaoRural esocC : clientes) {
                    if (esocC.getCliente().equals(nota.getUnidadeFatCliente().getCliente())) {
                        esocC.getNotas().add(new NotaPropriaAquisicaoProdRural(nota, esocC));
                        achou = true;
                        break;
                    }
                }
                if (!achou) {
                    EsocClienteProducaoRural newC = new EsocClienteProducaoRural(nota.getUnidadeFatCliente().getCliente());
                    newC.getNotas().add(new NotaPropriaAquisicaoProdRural(nota, newC));
                    clientes.add(newC);
                }
            }
        }
        return clientes;
    }
}
