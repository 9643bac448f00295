/*
 * Builds new ControleQualLinProd records, not persisted here, for production-line sub-orders
 * forecast within a date range. The entry method first loads the pending sub-orders and the
 * verification percentage of each subspecies. It then puts each sub-order into a group keyed by
 * production route and formula grade, and also by colour grade when asked, creating new groups
 * through getNewControleQualidade. Each group adds up its sub-orders' planned quantities and the
 * quantity to check.
 */
package selverio.service.impl.controlequallinprod;

import selverio.model.vo.ControleQualLinProd;
import selverio.model.vo.ControleQualLinProdSubOS;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.SubdivisaoOSProdLinhaProd;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorservice.components.roteiroproducao.CompRoteiroProducao;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;

class UtilControleQualLinProd {

    public Object pesquisarSubosContQualidade(Date dataIn, Date dataFinal, Usuario usuario, Empresa empresa, Short agruparOSProdutos) {
        List subOS = pesquisarSubosContQualidade(dataIn, dataFinal);
        List subespecies = getSubEspeciesPercVerificar();
        List<ControleQualLinProd> aux = new ArrayList<ControleQualLinProd>();
        ControleQualLinProd c;
        for (Object o : subOS) {
            SubdivisaoOSProdLinhaProd s = (SubdivisaoOSProdLinhaProd) o;
            c = null;
            // Groups by route and formula; with agruparOSProdutos == 1 the colour grade must match too
            for (ControleQualLinProd a : aux) {
                if (a.getRoteiroProducao().equals(s.getRoteiroProducao())) {
                    if (a.getGradeFormulaProduto().equals(s.getGradeFormulaProduto())) {
                        // Any agruparOSProdutos value other than 0 or 1 matches no group, so each
                        // sub-order then opens its own control.
                        if (agruparOSProdutos == 1) {
                            if (a.getGradeCor().equals(s.getGradeCor())) {
                                c = a;
                                break;
                            }
                        } else if (agruparOSProdutos == 0) {
                            c = a;
                            break;
                        }
                    }
                }
            }
            // A new group takes its percentage from the subspecies of this sub-order's colour
            // grade, and its phase from the route's first active phase.
            if (c == null) {
                c = getNewControleQualidade(subespecies, usuario, empresa, s.getGradeCor());
                c.setGradeFormulaProduto(s.getGradeFormulaProduto());
                c.setRoteiroProducao(s.getRoteiroProducao());
                c.setFaseProdutiva(CompRoteiroProducao.getFirstAtiva(s.getRoteiroProducao()));
                aux.add(c);
            }
            // This also runs when a group is reused, so under mode 0 the group keeps the colour
            // grade of its last sub-order.
            c.setGradeCor(s.getGradeCor());
            ControleQualLinProdSubOS cs = new ControleQualLinProdSubOS();
            cs.setControleQualLinProd(c);
            cs.setSubosLinProd(s);
            c.setQtdTotalSubOS(c.getQtdTotalSubOS() + ( s.getQuantidadePrevista()));
            // Recomputed from the running total after each addition: totals of 120 and then 200 at
            // 5 percent give 6 and then 10 to verify.
            c.setQtdAVerificar(c.getQtdTotalSubOS() * (c.getPercVerificar() / 100));
            c.getControleQualSubOS().add(cs);
        }
        return aux;
    }

    public List pesquisarSubosContQualidade(Date dataIn, Date dataFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Selects sub-orders that are forecast in the range, have no quality-control link yet, and
        // whose product subspecies has quality-control options; distinct removes the repeats that
        // the left join creates.
        Query q = s.createQuery("select distinct s from SubdivisaoOSProdLinhaProd s  left join s.contQualidadeProdSubOS c where s.dataPrevisao between :dataIn and :dataFinal and c.identificador is null "
                + "and exists(select o.identificador from OpcoesContQualiProdSubesp o where o.subespecie = s.gradeCor.produtoGrade.produto.subEspecie)");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFinal", dataFinal);
        return q.list();
    }

    public List getSubEspeciesPercVerificar() {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct s.subespecie.identificador as SUB_ESPECIE,s.percentualVerificacao as PERC_VERIFICACAO from OpcoesContQualiProdSubesp s ");
        // Each row becomes a map keyed by the aliases SUB_ESPECIE and PERC_VERIFICACAO, which
        // getNewControleQualidade reads back.
        q.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        return q.list();
    }

    private ControleQualLinProd getNewControleQualidade(List subespecies, Usuario usuario, Empresa empresa, GradeCor gc) {
        ControleQualLinProd c = new ControleQualLinProd();
        c.setDataCadastro(new Date());
        c.setUsuario(usuario);
        c.setEmpresa(empresa);
        // Scans every row, so if several rows share the subspecies the last one sets the
        // percentage; with no match, the percentage is not set here.
        for (Object o : subespecies) {
            HashMap h = (HashMap) o;
            Long id = (Long) h.get("SUB_ESPECIE");
            if (id.longValue() == gc.getProdutoGrade().getProduto().getSubEspecie().getIdentificador().longValue()) {
                c.setPercVerificar((Double) h.get("PERC_VERIFICACAO"));
            }
        }
        return c;
    }
}
