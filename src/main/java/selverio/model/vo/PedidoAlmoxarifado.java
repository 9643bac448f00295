/*
 * Maps PEDIDO_ALMOXARIFADO, a storeroom request that owns its ItemPedidoAlmoxarifado lines. It
 * also refers to a company, a cost centre, a user, an operation nature and an optional
 * DiagnosticoOSAtivo. Persisting, merging or deleting the request cascades to its items, and items
 * removed from the list are deleted as orphans. dataAtualizacao is the version column, so
 * Hibernate detects conflicting concurrent updates through optimistic locking. Equality and
 * hashing depend only on the identifier, and toString shows the emission date and the observation.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import contatocore.util.ContatoDateUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PEDIDO_ALMOXARIFADO")
@QueryClassFinder(name = "Pedido ao Almoxarifado")
@DinamycReportClass(name = "Pedido Almoxarifado")
public class PedidoAlmoxarifado implements Serializable {

    private Long identificador;    
	private Date dataEmissao;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Date dataAgendamento;
	private String observacao;	
    /**
     * Raw List. The getter exposes it as List<ItemPedidoAlmoxarifado>, so only items of that type
     * should be added.
     */
    private List itensPedido;
	private CentroCusto centroCusto;	
	private String utilidade;	
	private Usuario usuario;	
	private DiagnosticoOSAtivo diagnosticoOS;
	
    /**
     * Starts with an empty list so callers can add items at once.
     */
    public PedidoAlmoxarifado() {
    	itensPedido = new ArrayList();   	
    }

    /**
     * Does not create the item list, so itensPedido stays null until it is set.
     */
    public PedidoAlmoxarifado(Long identificador, Date dataEmissao, Date dataAgendamento, CentroCusto centroCusto, PlanoConta planoConta, Equipamento equipamento, Short atendido) {
        this.identificador = identificador;
        this.dataEmissao = dataEmissao;   
        this.dataAgendamento = dataAgendamento; 
    }
    
    /**
     * Keeps the caller's list itself, so later changes to that list show up in the entity.
     */
    public PedidoAlmoxarifado(List itens) {
        this.itensPedido = itens;
    }
    
	/**
	 * The column is not nullable, so dataAgendamento must be set before the request is inserted.
	 */
	@Column(name = "data_agendamento", nullable = false)
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataAgendamento", name = "Data de Agendamento") })
	@DinamycReportMethods(name = "Data Agendamento")
	public Date getDataAgendamento() {
		return dataAgendamento;
	}

	public void setDataAgendamento(Date dataAgendamento) {
		this.dataAgendamento = dataAgendamento;
	}
	
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observação") })
    @DinamycReportMethods(name = "Observacao")
    @Column(name = "OBSERVACAO", length = 250)
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}	
	
	/**
	 * The items own this relation through their pedidoAlmoxarifado field, so each item must point
	 * back to this request for its foreign key to be written. Removing an element from this
	 * collection deletes that item row on flush.
	 */
	@OneToMany(mappedBy = "pedidoAlmoxarifado", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens")
	public List<ItemPedidoAlmoxarifado> getItensPedido() {
		return itensPedido;
	}

	public void setItensPedido(List itensPedido) {
		this.itensPedido = itensPedido;
	}	

    /**
     * Filled from the GEN_pedido_almoxarifado sequence on persist and null before that.
     */
    @Id
    @Column(name = "ID_PEDIDO_ALMOXARIFADO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_pedido_almoxarifado")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Pedido Almoxarifado")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "data_emissao")
    @Temporal(TemporalType.DATE)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data de Emissão") })
    @DinamycReportMethods(name = "Data Emissao")
    public Date getDataEmissao() {
        return this.dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }
	
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_PEDIDO_ALMOXARIFADO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}	

    @Column(name = "data_cadastro")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return this.dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }    
    
    /**
     * Hibernate sets this timestamp on each update and checks it against the stored value. If
     * another transaction changed the row first, the update fails with an optimistic lock error,
     * so callers should not set it by hand.
     */
    @Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * A transient alias of identificador that is not mapped to any column.
	 */
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}

    /**
     * Compares only the identifiers through EqualsBuilder. Anything that is not a
     * PedidoAlmoxarifado, including null, returns false.
     */
    public boolean equals(Object object) {
        if ((object != null) && (object instanceof PedidoAlmoxarifado)) {
        	PedidoAlmoxarifado other = (PedidoAlmoxarifado) object;
			if (other == null) {
				return false;
			}
			EqualsBuilder builder = new EqualsBuilder();
			builder.append(this.getIdentificador(), other.getIdentificador());
			
			return builder.isEquals();
        } else {
            return false;
        }
    }

    public int hashCode() {
		// Hashes the same single field that equals compares. For example, an id of 5 gives 17*37 +
		// 5 = 634.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }	

    public String toString() {
        // ContatoDateUtil.dateToStr formats the emission date, and the observation is appended as
        // it is, so a null observation prints as "null".
        return ContatoDateUtil.dateToStr(getDataEmissao()) + " OBS: " + getObservacao();
    }
    
    /**
     * Without a fetch type this to-one link is loaded eagerly, and the same holds for usuario
     * below.
     */
    @ManyToOne
    @JoinColumn(name = "id_centro_custo")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "centroCusto.identificador", name = "Identificador Centro Custo"), @QueryFieldFinder(field = "centroCusto.nome", name = "Centro de Custo") })
    @DinamycReportMethods(name = "Centro Custo")
    @ForeignKey(name="FK_PEDIDO_ALMOXARIFADO_CEN_CUST")
    public CentroCusto getCentroCusto() {
        return centroCusto;
    }

    public void setCentroCusto(CentroCusto centroCusto) {
        this.centroCusto = centroCusto;
    }
    
    @Column(name = "UTILIDADE", length = 50)
    @DinamycReportMethods(name = "Utilidade")
    public String getUtilidade() {
        return utilidade;
    }

    public void setUtilidade(String utilidade) {
        this.utilidade = utilidade;
    }    
	
	@JoinColumn(name = "ID_USUARIO")
	@ManyToOne
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name="FK_PEDIDO_ALMOX_USER")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * This is the inverse side: DiagnosticoOSAtivo holds the foreign key through its
	 * pedidoAlmoxarifado field, so setting it here alone writes no column.
	 */
	@OneToOne(mappedBy = "pedidoAlmoxarifado", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Diagnostico OS")
	public DiagnosticoOSAtivo getDiagnosticoOS() {
		return diagnosticoOS;
	}

	public void setDiagnosticoOS(DiagnosticoOSAtivo diagnosticoOS) {
		this.diagnosticoOS = diagnosticoOS;
	}
   
    

	/**
	 * Declared after the other members, but it is mapped through its getter in the same way as
	 * they are.
	 */
	private NaturezaOperacao naturezaOperacao;

	/**
	 * Lazy many-to-one on ID_NATUREZA_OPERACAO. The column accepts null, so a request may have no
	 * operation nature.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NATUREZA_OPERACAO")
	@ForeignKey(name = "FK_PEDIDO_ALMOXA_NATURE_OPERAC")
	@DinamycReportMethods(name = "Natureza Operacao")
	public NaturezaOperacao getNaturezaOperacao() {
		return naturezaOperacao;
	}

	public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
		this.naturezaOperacao = naturezaOperacao;
	}
}
