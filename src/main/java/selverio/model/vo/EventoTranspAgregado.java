/*
 * Maps a transport aggregate event to EVENTO_TRANSP_AGREGADO, with annotations on the getters, so
 * Hibernate uses property access. Each row carries a unique description, a formula text and
 * numeric flags with defaults. It also links to a management account plan, a company and a payment
 * method. Its freight components are child rows that always load with it and follow its lifecycle
 * through cascades. Equality uses the identifier only once both sides have one, falling back to
 * object identity, and the timestamp version column gives optimistic locking.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint on DESCRICAO means no two events can share a description, so an insert or
 * update that repeats one fails at the database.
 */
@Entity
@Table(name = "EVENTO_TRANSP_AGREGADO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_EVENTO_TRANSP_AGREGADO", columnNames = { "DESCRICAO" }) })
@QueryClassFinder(name = "Evento Transportador Agregado")
@DinamycReportClass(name = "Evento Transportador Agregado")
public class EventoTranspAgregado implements Serializable {

    private Long identificador;
    private String descricao;
    // A new instance starts with tipoEvento and tipoIncidencia at 0 and ativo at 1; the column
    // mappings declare no defaults, so these initializers supply the values when callers set none.
    private Short tipoEvento = 0;
    private String formula;
    private PlanoContaGerencial planocontaGerencial;
    private Empresa empresa;
    private Date dataCadastro;
    private Short tipoIncidencia = 0;
    private Timestamp dataAtualizacao;
    private List<ItemCompFreteEventosTransAgreg> componentesFrete = new ArrayList<ItemCompFreteEventosTransAgreg>();
    private Short ativo = 1;
    private FormaPagamento formaPagamento;
    private Short infEventoAutList = 0;//Flag para informar se sera selecionado o evento automatico na listagem

    @Id
    @Column(name = "ID_EVENTO_TRANSP_AGREGADO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_EVENTO_TRANSP_AGREGADO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    // Version timestamp: Hibernate sets it on each update and checks the previous value, so saving
    // a stale copy raises an optimistic lock failure.
    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Column(name = "DATA_CADASTRO")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    // Limited to 80 characters and unique across the table; toString returns this text.
    @Column(name = "DESCRICAO", length = 80)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
    @DinamycReportMethods(name = "Descrição")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    // Free text of up to 1000 characters; this class only stores it and never evaluates it.
    @Column(name = "FORMULA", length = 1000)
    @DinamycReportMethods(name = "Fórmula")
    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    @JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
    @ManyToOne(targetEntity = PlanoContaGerencial.class, fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Plano Conta Gerencial")
    @ForeignKey(name = "FK_EVENTO_TRANSP_AGREGADO_PC")
    public PlanoContaGerencial getPlanocontaGerencial() {
        return planocontaGerencial;
    }

    public void setPlanocontaGerencial(PlanoContaGerencial planocontaGerencial) {
        this.planocontaGerencial = planocontaGerencial;
    }

    @JoinColumn(name = "ID_EMPRESA")
    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_EVENTO_TRANSP_AGREGADO_EMP")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @Column(name = "TIPO_EVENTO")
    @DinamycReportMethods(name = "Tipo Evento")
    public Short getTipoEvento() {
        return tipoEvento;
    }

    public void setTipoEvento(Short tipoEvento) {
        this.tipoEvento = tipoEvento;
    }

    // Eager with FetchMode.SELECT, so every load of an event runs a separate select for its
    // components instead of a join. Cascade ALL with DELETE_ORPHAN deletes any component removed
    // from the list, and each component links back through eventoTranspAgregado.
    @OneToMany(mappedBy = "eventoTranspAgregado", fetch = FetchType.EAGER)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Componentes Frete")
    public List<ItemCompFreteEventosTransAgreg> getComponentesFrete() {
        return componentesFrete;
    }

    public void setComponentesFrete(List<ItemCompFreteEventosTransAgreg> componentesFrete) {
        this.componentesFrete = componentesFrete;
    }

    // Compares identifiers only when both are non-null; otherwise super.equals, which is Object
    // identity here, so an unsaved event equals only itself. For example, two loaded copies with
    // id 7 are equal, while a new event and a copy with id 7 are not.
    public boolean equals(Object other) {
        if (!(other instanceof EventoTranspAgregado)) {
            return false;
        }
        if (getIdentificador() != null && ((EventoTranspAgregado) other).getIdentificador() != null) {
            EventoTranspAgregado castOther = (EventoTranspAgregado) other;
            if (getIdentificador() != null && castOther.getIdentificador() != null)
                return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
            return super.equals(other);

        } else {
            return super.equals(other);
        }
    }

    // All unsaved events share the hash of a null identifier, which stays consistent with the
    // identity fallback in equals; the hash changes once an id is assigned.
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    // Returns descricao, so the result is null for a new event whose description has not been set.
    @Override
    public String toString() {
        return descricao;
    }

    @Column(name = "tipo_incidencia")
    @DinamycReportMethods(name = "Tipo de Incidencia")
    public Short getTipoIncidencia() {
        return tipoIncidencia;
    }

    public void setTipoIncidencia(Short tipoIncidencia) {
        this.tipoIncidencia = tipoIncidencia;
    }
    
    @Column(name="ATIVO")
    @DinamycReportMethods(name = "Ativo")
    public Short getAtivo() {
		return ativo;
	}
    
    public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
    
    // No fetch type is given, so this many-to-one loads the payment method eagerly, unlike the
    // lazy plan and company links.
    @ManyToOne
    @JoinColumn(name="ID_FORMA_PAGAMENTO")
    @DinamycReportMethods(name = "Forma Pagamento")
    @ForeignKey(name="FK_EVENTO_TRANSP_AGREG_FOR_PAG")
	public FormaPagamento getFormaPagamento() {
		return formaPagamento;
	}
    
    public void setFormaPagamento(FormaPagamento formaPagamento) {
		this.formaPagamento = formaPagamento;
	}
    
    @Column(name="INF_EVENTO_AUT_LIST")
    @DinamycReportMethods(name = "Informar Evento Automatico Listagem")
	public Short getInfEventoAutList() {
		return infEventoAutList;
	}
    
    public void setInfEventoAutList(Short infEventoAutList) {
		this.infEventoAutList = infEventoAutList;
	}
}
