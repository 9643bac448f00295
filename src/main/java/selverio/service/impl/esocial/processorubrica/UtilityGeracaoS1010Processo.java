/*
 * Generates the pre-events for an EsocTabelaProcessoOrigem record: one inclusion for the test
 * environment value and one for production, each saved right away. Both come from
 * createNewPreEventoEmpRh. It dates them with the caller's validity date, assigns the matrix
 * company of the given company, uses event type 3 and copies the record's calculation type.
 * Nothing here checks for pre-events the record already has, so each call adds a new pair.
 */
package selverio.service.impl.esocial.processorubrica;

import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import selverio.model.vo.Empresa;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.EsocTabelaProcessoOrigem;
import selverio.model.vo.TipoEventoEsocial;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.EnumEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.touchcomp.basementorspringcontext.Context;

import java.util.Date;
import java.util.GregorianCalendar;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

public class UtilityGeracaoS1010Processo {

    /**
     * Returns the record it received; the pre-events are linked to it only from their side,
     * through setOrigem.
     */
    public EsocTabelaProcessoOrigem geracaoEventoS1010(EsocTabelaProcessoOrigem vo, Usuario usuario, Empresa empresa, Date dataValidade) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {

        EsocPreEvento preEvento = this.createNewPreEventoEmpRh(vo, usuario, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), empresa, dataValidade);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

        preEvento = this.createNewPreEventoEmpRh(vo, usuario, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), empresa, dataValidade);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

        return vo;
    }

    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * The dataCadastro parameter receives the caller's validity date, so registration and validity
     * start are the same date and the end date stays null.
     */
    private EsocPreEvento createNewPreEventoEmpRh(EsocTabelaProcessoOrigem vo, Usuario usuario, Short prodEvento, Empresa empresa, Date dataCadastro) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(dataCadastro);
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        // Pre-events are always registered under the matrix company of the group, not the branch
        // passed in.
        pre.setEmpresa(this.verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Rubrica");
        // The record must already have an identifier; a null one makes toString throw.
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(this.getTipoEventoESocial(3L));// 3 para Rubrica
        this.setOrigem(pre, vo);

        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Besides linking the origin, this copies the record's calculation type into the pre-event.
     * Any other record type raises ExceptionEsocial.
     */
    private void setOrigem(EsocPreEvento preEvento, InterfaceVOEsocial vo) throws ExceptionEsocial {
        if (vo instanceof EsocTabelaProcessoOrigem) {
            preEvento.setTabelaProcessoOrigem((EsocTabelaProcessoOrigem) vo);
            preEvento.setTipoCalculo(((EsocTabelaProcessoOrigem) vo).getTipoCalculoEvento());
        } else {
            throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, vo);
        }
    }

    private Date getInicioObrigatoriedadeProducao() {
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.DAY_OF_MONTH, 16);
        g.set(GregorianCalendar.MONTH, 6);
        g.set(GregorianCalendar.YEAR, 2018);

        return g.getTime();
    }

    private Date getInicioObrigatoriedadeProducaoRestrita() {
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.DAY_OF_YEAR, 1);
        g.set(GregorianCalendar.MONTH, 0 /* 01 */);
        g.set(GregorianCalendar.YEAR, 2017);

        return g.getTime();
    }

}
