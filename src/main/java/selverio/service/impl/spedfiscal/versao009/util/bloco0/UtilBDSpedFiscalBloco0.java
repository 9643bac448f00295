/*
 * Reads the data behind the Reg0015, Reg150, Reg190, Reg200, Reg205, Reg220 and Reg460 records and
 * copies it into new record objects. Most methods get a Hibernate session from CoreBdUtil, run an
 * HQL or Criteria query, and read each result row through its aliases, because
 * AliasToEntityMapResultTransformer turns rows into maps. The create methods copy from entities
 * the caller has already loaded, and createReg200FromProduto runs one more query to get the
 * barcode. getAlteracoesProduto is the only method that writes: it can save a LogProduto back
 * through the DAO layer. The class keeps no fields, so calls can come in any order.
 */
package selverio.service.impl.spedfiscal.versao009.util.bloco0;

import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.LogProduto;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeMedida;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao009.model.Reg0015;
import selverio.service.impl.spedfiscal.versao009.model2.Reg150;
import selverio.service.impl.spedfiscal.versao009.model2.Reg190;
import selverio.service.impl.spedfiscal.versao009.model2.Reg200;
import selverio.service.impl.spedfiscal.versao009.model2.Reg205;
import selverio.service.impl.spedfiscal.versao009.model2.Reg220;
import selverio.service.impl.spedfiscal.versao009.model2.Reg460;
import selverio.tools.DateUtil;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBloco0 {

    /**
     * Filters on the empresa association. Because of setMaxResults(1), uniqueResult returns one
     * row instead of failing when several match, and it returns null when none match.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO().getVOClass());
        c.add(Restrictions.eq("empresa", emp));
        c.setMaxResults(1);
        return (EmpresaContabilidade) c.uniqueResult();
    }

    /**
     * Returns raw LogPessoa entities, not records, for one person whose dataAlteracao lies in the
     * range. setDate binds only the date part, and BETWEEN includes both ends.
     */
    public List getAlteracoesParticipante(
            Long idPessoa,
            Date dataIn, Date dataFim) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from LogPessoa l where l.pessoa.identificador=:idPessoa and l.dataAlteracao  between :dataIn and :dataFim");
        q.setLong("idPessoa", idPessoa);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        return q.list();
    }

    //BLOCO 0  METODOS PARA REG. DE PRODUTO 205
    public List getAlteracoesProduto(
            Long idProduto,
            Date dataIn, Date dataFim) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        // The subquery repeats the outer filters and keeps only the row with the highest
        // identificador, so at most the latest matching log of the product comes back.
        Query q = s.createQuery("from LogProduto l where l.produto.identificador=:idProduto and l.dataFimUtilDesc  between :dataIn and :dataFim and l.identificador=(select max(lp.identificador) from LogProduto lp  where lp.produto.identificador=:idProduto and lp.dataFimUtilDesc between :dataIn and :dataFim)");
        q.setLong("idProduto", idProduto);
        q.setDate("dataIn", dataIn);
        // The upper bound is DateUtil.previousDays(dataFim, 1), not dataFim itself, while the
        // lower bound is dataIn as given.
        q.setDate("dataFim", DateUtil.previousDays(dataFim, 1));
        List ret = q.list();
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            LogProduto l = (LogProduto) o;
            // A log with no end date is closed at dataFim and saved before its values are copied,
            // so the record carries the stored end date.
            if (l.getDataFimUtilDesc() == null) {
                l.setDataFimUtilDesc(dataFim);
                // The instance returned by saveOrUpdate replaces l, so the getters below read from
                // it.
                l = salvarAtualizarLogProduto(l);
            }
            // Each Reg205 takes the log's conteudoAnterior and its dataIniUtilDesc to
            // dataFimUtilDesc range.
            Reg205 r = new Reg205();
            r.setDescricaoAnterior(l.getConteudoAnterior());
            r.setDataInicial(l.getDataIniUtilDesc());
            r.setDataFinal(l.getDataFimUtilDesc());
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Any ExceptionDatabase thrown by saveOrUpdate reaches the caller of getAlteracoesProduto.
     */
    private LogProduto salvarAtualizarLogProduto(LogProduto l) throws ExceptionDatabase {
        return (LogProduto) CoreDAOFactory.getInstance().getDAOLogProduto().saveOrUpdate(l);
    }

    //BLOCO 0 REG. OBS DOS ITENS
    public Reg460 getObsLancFiscal(Long idObsFat) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The aliases idObsLancFiscal and nomeObsLancFiscal become the map keys read below.
        Query q = s.createQuery("select   obs.identificador as idObsLancFiscal, obs.nome as nomeObsLancFiscal "
                + " from ObsFaturamento  obs "
                + " where obs.identificador = :idObs");
        q.setLong("idObs", idObsFat);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        Reg460 r = new Reg460();

        r.setIdObservacao((Long) h.get("idObsLancFiscal"));
        r.setDescricao((String) h.get("nomeObsLancFiscal"));
        return r;
    }

    /**
     * BLOCO 0 METODOS PARA REGISTRO INF. COMPLEMENTARES DA UF 0015
     *
     */
    public List getAliquotasSTIncrito(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Selects the UF sigla and inscricaoEstadual of each DadosFiscaisUF row of this company
        // that has inscritoEstado set to 1.
        Query q = s.createQuery("select u.uf.sigla AS UF, "
                + " u.inscricaoEstadual as INSCRICAO_ESTADUAL"
                + " from DadosFiscaisUF u "
                + " where u.inscritoEstado=:sim and u.empresa = :empresa"
        );
        // The flag is bound as a Short with value 1, so the property is compared as a number.
        q.setShort("sim", Short.valueOf("1"));
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();

        List<Reg0015> registros = new ArrayList<>();
        // Removes duplicate UF and inscription pairs by scanning the records built so far,
        // comparing through getSiglaUf and getInscricaoUf. For example, rows (SP, 111), (SP, 111)
        // and (SP, 222) give two Reg0015 entries. The first occurrence keeps its place in query
        // order, and the cost grows with the square of the row count.
        if (lista != null) {
            for (HashMap h : lista) {
                String uf = (String) h.get("UF");
                String inscEst = (String) h.get("INSCRICAO_ESTADUAL");
                //verifico se já foi adicionado registro 0015 para determinada uf e respectiva inscEstadual.
                Boolean exists = false;
                for (Reg0015 r : registros) {
                    if (r.getInscricaoUf().equals(inscEst) && r.getSiglaUf().equals(uf)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    Reg0015 r = new Reg0015(uf, inscEst);
                    registros.add(r);
                }
            }
        }
        return registros;
    }

    /**
     * Builds a one-entry list with factor 1.0 for the given unit and does not touch the database.
     */
    public List<Reg220> getFatoresConversao(String unidadeMedida) {
        List toRet = new ArrayList<>();
        Reg220 r = new Reg220();
        r.setFatorConversao(1.0);
        r.setUnidadeMedida(unidadeMedida);
        toRet.add(r);
        return toRet;
    }

    public List getFatoresConversao(String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // distinct returns each fatorConversao and sigla pair once, however many third-party note
        // items of this product share it. The items are limited to this company's notes with
        // dataEntrada in the range, both ends included.
        Query q = s.createQuery("select distinct      it.fatorConversao as fatorConversao,"
                + "     it.unidadeMedida.sigla as sigla from ItemNotaTerceiros it "
                + " where          it.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim"
                + "     and it.notaFiscalTerceiros.empresa=:empresa"
                + "     and it.produto.identificador = :idProduto");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg220 r = new Reg220();
            // The factor is cast to Double, and a null factor stays null in the record.
            r.setFatorConversao((Double) h.get("fatorConversao"));
            r.setUnidadeMedida((String) h.get("sigla"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Copies fields straight from the Pessoa graph. endereco, its cidade, uf and pais, and
     * complemento must all be non-null, or a NullPointerException is thrown.
     */
    public Reg150 createReg150FromPessoa(Pessoa p) {
        Reg150 r = new Reg150();
        r.setIdPessoa(p.getIdentificador());
        r.setNomePessoa(p.getNome());
        r.setBairro(p.getEndereco().getBairro());
        r.setCnpj(p.getComplemento().getCnpj());
        r.setCodPais(p.getEndereco().getCidade().getUf().getPais().getCodIbge());
        r.setCodUf(p.getEndereco().getCidade().getUf().getCodIbge());
        r.setCodigoMunicipio(p.getEndereco().getCidade().getCodIbge());
        r.setComplemento(p.getEndereco().getComplemento());
        r.setEndereco(p.getEndereco().getLogradouro());
        r.setInscricaoEstadual(p.getComplemento().getInscEst());
        r.setNumero(p.getEndereco().getNumero());
        r.setSuframa(p.getComplemento().getSuframa());
        return r;
    }

    /**
     * Ncm and genero are set only when they and their codigo exist. unidadeMedida and tipoIemSped
     * are read without checks and must be non-null.
     */
    public Reg200 createReg200FromProduto(Produto p) {
        Reg200 r = new Reg200();
        r.setIdProduto(p.getIdentificador());
        r.setDescricao(p.getNome());
        r.setUnidadeMedida(p.getUnidadeMedida().getSigla());
        r.setTipoItem(p.getTipoIemSped().getCodigo());
        if (p.getNcm() != null) {
            if (p.getNcm().getCodigo() != null) {
                r.setCodNcm(p.getNcm().getCodigo());
            }
        }
        if (p.getGenero() != null) {
            if (p.getGenero().getCodigo() != null) {
                r.setCodGenero(p.getGenero().getCodigo());
            }
        }
        // The barcode lookup uses the id already copied into r, so this line has to stay after
        // setIdProduto. It yields null when the product has no barcode flagged
        // usarComoCodPrincTrib.
        r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
        r.setAliquotaIcms(p.getAliquotaIcms());
        return r;
    }

    public Reg190 createReg190FromUnidMedida(UnidadeMedida u) {
        Reg190 r = new Reg190();
        r.setIdUnidMedida(u.getIdentificador());
        r.setCodUnidMedida(u.getSigla());
        r.setDescUnidMedida(u.getDescricao());
        return r;
    }

    /**
     * Returns codigoBarras from one CodigoBarras row of the product flagged usarComoCodPrincTrib =
     * 1. With setMaxResults(1), uniqueResult does not fail when several rows are flagged, and it
     * returns null when none is.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session session = CoreBdUtil.getInstance().getSession();
        Query query = session.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        query.setLong("idProd", idProduto);
        query.setShort("sim", Short.valueOf("1"));
        query.setMaxResults(1);

        return (String) query.uniqueResult();
    }
}
