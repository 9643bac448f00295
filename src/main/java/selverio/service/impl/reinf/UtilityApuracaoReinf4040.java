/*
 * Produces the cooperative-member payment lines for Reinf. apuracaoValores4040 gathers surplus
 * distributions and interest provisions paid to persons of the FISICA type.
 * apuracaoValores4020NaoIdentificado takes interest provisions for the JURIDICA type. Both run HQL
 * lookups by date range only and convert each row through a public helper that appends one item to
 * the caller's list.
 */
package selverio.service.impl.reinf;

import com.touchcomp.basementor.constants.enums.pessoa.EnumConstTipoPessoaComplementar;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemCooperadoJuros;
import selverio.model.vo.ItemDistribuicaoSobraCooperado;
import selverio.model.vo.ItemReinf4020NaoIdentificado;
import selverio.model.vo.ItemReinf4040;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

public class UtilityApuracaoReinf4040 {

    /**
     * The result holds every surplus row first, then every interest row. There is exactly one
     * ItemReinf4040 per row, and no totals are computed.
     */
    public List<ItemReinf4040> apuracaoValores4040(Date dataInicial, Date dataFinal) {
        List<ItemDistribuicaoSobraCooperado> listItemDistribuicaoSobraCooperado = findItemDistribuicaoSobraCooperado(dataInicial, dataFinal, EnumConstTipoPessoaComplementar.FISICA.getEnumId());
        List<ItemCooperadoJuros> listItemCooperadoJuros = findItemCooperadoJuros(dataInicial, dataFinal, EnumConstTipoPessoaComplementar.FISICA.getEnumId());
        List<ItemReinf4040> listItens4040 = new ArrayList<>();
        for (ItemDistribuicaoSobraCooperado i : listItemDistribuicaoSobraCooperado) {
            // For surplus rows, the total goes to the liquido field, the IRRF value to vlrIrrf,
            // and the distribution value to the IRRF base. The payment date is the distribution's
            // due date.
            criarItemReinf4040(listItens4040, 
                    i.getDistribuicaoSobraCooperado().getEmpresa(), 
                    i.getDistribuicaoSobraCooperado().getDataVencimento(), 
                    i.getValorTotal(), 
                    i.getValorIrrf(), 
                    i.getValorDistribuicao(), 
                    i.getCooperado().getCliente().getPessoa().getComplemento().getCnpj());
        }
        // For interest rows, valorProvisionado fills both the liquido field and the IRRF base. The
        // movement date of the provision serves as the payment date.
        for (ItemCooperadoJuros i : listItemCooperadoJuros) {
            criarItemReinf4040(listItens4040, 
                    i.getProvisaoJuros().getEmpresa(), 
                    i.getProvisaoJuros().getDataMovimento(), 
                    i.getValorProvisionado(), 
                    i.getValorIrrfJurosCoop(), 
                    i.getValorProvisionado(), 
                    i.getCooperado().getCliente().getPessoa().getComplemento().getCnpj());
        }
        return listItens4040;
    }

    /**
     * Appends to the list it is given rather than returning the item. The cpf argument is stored
     * unchanged, whatever the caller read it from.
     */
    public void criarItemReinf4040(List<ItemReinf4040> listItens4040, Empresa empresa, Date dataPagamento, Double valorLiquido, Double vlrIrrf, Double baseIrrf, String cpf) {
        ItemReinf4040 item4040 = new ItemReinf4040();
        item4040.setEmpresa(empresa);
        item4040.setDataPagamento(dataPagamento);
        item4040.setBaseIrrf(baseIrrf);
        item4040.setVlrIrrf(vlrIrrf);
        item4040.setLiquido(valorLiquido);
        item4040.setCpf(cpf);
        listItens4040.add(item4040);
    }

    /**
     * The rows are for the JURIDICA person type only, with one ItemReinf4020NaoIdentificado per
     * interest row, in query order.
     */
    public List<ItemReinf4020NaoIdentificado> apuracaoValores4020NaoIdentificado(Date dataInicial, Date dataFinal) {
        List<ItemCooperadoJuros> listItemCooperadoJuros = findItemCooperadoJuros(dataInicial, dataFinal, EnumConstTipoPessoaComplementar.JURIDICA.getEnumId());
        List<ItemReinf4020NaoIdentificado> listItens4020NaoIdentificado = new ArrayList<>();
        for (ItemCooperadoJuros i : listItemCooperadoJuros) {
            // valorProvisionado is passed as both the gross value and the IRRF base. The client's
            // CNPJ is passed as the cnpj argument.
            criarItemReinf4020NaoIdentificado(listItens4020NaoIdentificado, 
                    i.getProvisaoJuros().getEmpresa(), 
                    i.getCooperado().getCliente().getPessoa().getComplemento().getCnpj(), 
                    i.getValorProvisionado(), 
                    i.getValorProvisionado(), 
                    i.getValorIrrfJurosCoop(), 
                    i.getProvisaoJuros().getDataMovimento());
        }
        return listItens4020NaoIdentificado;
    }

    /**
     * The cnpj parameter is stored through setCpf.
     */
    public void criarItemReinf4020NaoIdentificado(List<ItemReinf4020NaoIdentificado> listItens4020NaoIdentificado, Empresa empresa, String cnpj, Double valorBruto, Double baseIrrf, Double valorIrrf, Date dataPagamento) {
        ItemReinf4020NaoIdentificado itens4020NaoIdentificado = new ItemReinf4020NaoIdentificado();
        itens4020NaoIdentificado.setEmpresa(empresa);
        itens4020NaoIdentificado.setCpf(cnpj);
        itens4020NaoIdentificado.setValorBruto(valorBruto);
        itens4020NaoIdentificado.setBaseIrrf(baseIrrf);
        itens4020NaoIdentificado.setValorIrrf(valorIrrf);
        itens4020NaoIdentificado.setDataPagamento(dataPagamento);
        listItens4020NaoIdentificado.add(itens4020NaoIdentificado);
    }

    /**
     * The chain of inner joins drops any item that lacks a cooperado, cliente, pessoa or
     * complemento. No company or group filter is applied. The type filter compares
     * complemento.tipoPessoa with the id passed in.
     */
    private List<ItemDistribuicaoSobraCooperado> findItemDistribuicaoSobraCooperado(Date dataInicial, Date dataFinal, Short tipoPessoa) {
        return CoreBdUtil.getInstance().getSession()
                .createQuery("SELECT i FROM "
                        + "      ItemDistribuicaoSobraCooperado i "
                        + "INNER JOIN i.distribuicaoSobraCooperado   d "
                        + "INNER JOIN i.cooperado                    c "
                        + "INNER JOIN c.cliente                      l "
                        + "INNER JOIN l.pessoa                       p "
                        + "INNER JOIN p.complemento                  o "
                        + "WHERE d.dataVencimento BETWEEN :dataInicial AND :dataFinal "
                        + "AND   o.tipoPessoa           = :tipoPessoa")
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setShort("tipoPessoa", tipoPessoa)
                .list();
    }

    /**
     * Filters on the provision's dataMovimento, while the surplus query filters on the
     * distribution's dataVencimento. The join rules are the same as in the surplus query.
     */
    private List<ItemCooperadoJuros> findItemCooperadoJuros(Date dataInicial, Date dataFinal, Short tipoPessoa) {
        return CoreBdUtil.getInstance().getSession()
                .createQuery("SELECT i FROM "
                        + "      ItemCooperadoJuros i "
                        + "INNER JOIN i.provisaoJuros    d "
                        + "INNER JOIN i.cooperado        c "
                        + "INNER JOIN c.cliente          l "
                        + "INNER JOIN l.pessoa           p "
                        + "INNER JOIN p.complemento      o "
                        + "WHERE d.dataMovimento BETWEEN :dataInicial AND :dataFinal "
                        + "AND   o.tipoPessoa          = :tipoPessoa")
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setShort("tipoPessoa", tipoPessoa)
                .list();
    }
}
