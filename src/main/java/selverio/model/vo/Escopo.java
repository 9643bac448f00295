/*
 * Maps one row of table ESCOPO, whose DESCRICAO must be unique across rows, with an Empresa, a
 * TipoInspecao, a ServicoRPS, document, observation, procedure and revision text, and a list of
 * linked Empresa rows. All mapping annotations are on the getters, so the provider reaches state
 * through these accessors. The three single references and the list are loaded lazily, and the
 * list is read through join table ESCOPO_EMPRESA with a separate select. dataAtualizacao is the
 * @Version value used for optimistic locking. Identity in equals and hashCode rests on the
 * generated identificador.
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
import javax.persistence.JoinTable;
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * 
 * @hibernate.class table="ESCOPO"
 */
@Entity
@Table(name = "ESCOPO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_ESCOPO_DESCRICAO", columnNames = {"DESCRICAO"}) })
@QueryClassFinder(name = "Escopo")
@DinamycReportClass(name = "Escopo")
public class Escopo implements Serializable {

	// Null for an unsaved Escopo; while it is null, equals falls back to object identity.
	private Long identificador;
	private Empresa empresa;
	// Mapped as TemporalType.DATE, so only the calendar date is stored and any time of day is
	// dropped on save.
	private Date dataCadastro;
	// Managed by the provider as the version: it is set on insert and advanced on each update, and
	// an update whose stored timestamp no longer matches this one fails with an optimistic-lock
	// exception.
	private Timestamp dataAtualizacao;
	// Constraint UNQ1_ESCOPO_DESCRICAO makes this unique, so saving a second Escopo with the same
	// text is rejected by the database; toString also returns this value.
	private String descricao;
	private TipoInspecao tipoInspecao;
	private ServicoRPS servicoRPS;
	private String documento;
	private String observacao;
	private String procedimento;
	private String revisao;
	// Starts as an empty list so a new Escopo can take entries before its first save; a loaded
	// Escopo gets the provider's own lazy list through setEmpresas.
	private List<Empresa> empresas = new ArrayList<Empresa>();
	
	/**
	 * @hibernate.id unsaved-value="null" generator-class="native"
	 * @hibernate.generator-param name="sequence" value="GEN_ESCOPO"
	 * @hibernate.column name="ID_ESCOPO" not-null="true"
	 */
	@Id
	@Column(name = "ID_ESCOPO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESCOPO")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * @hibernate.many-to-one class="selverio.model.vo.Empresa"
	 *                        column="ID_EMPRESA" name="empresa"
	 * @hibernate.foreign-key name="FK_ESCOPO_EMPRESA"
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_ESCOPO_EMPRESA")
	public Empresa getEmpresa() {
		// Lazy reference: once the session is closed, reading anything but the id of an
		// uninitialised Empresa proxy raises a lazy-initialisation error.
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * @hibernate.property column="DATA_CADASTRO"
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * @hibernate.property column="DATA_ATUALIZACAO"
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		// Normally left to the provider; setting it by hand changes the version that the next
		// update is checked against.
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * @hibernate.property column="DESCRICAO" length="400"
	 */
	@Column(name = "DESCRICAO", length = 400)
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * @hibernate.many-to-one class="selverio.model.vo.TipoInspecao"
	 *                        column="ID_TIPO_INSPECAO" name="tipoInspecao"
	 * @hibernate.foreign-key name="FK_ESCOPO_TIPO_INSPECAO"
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_INSPECAO")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "tipoInspecao.descricao", name = "Tipo Inspecao") })
	@DinamycReportMethods(name = "Tipo Inspecao")
	@ForeignKey(name="FK_ESCOPO_TIPO_INSPECAO")
	public TipoInspecao getTipoInspecao() {
		// The finder entry targets the path tipoInspecao.descricao, so searches match the related
		// row's description, not its id.
		return tipoInspecao;
	}

	public void setTipoInspecao(TipoInspecao tipoInspecao) {
		this.tipoInspecao = tipoInspecao;
	}

	/**
	 * @hibernate.many-to-one class="selverio.model.vo.ServicoRPS"
	 *                        column="ID_SERVICO_RPS" name="servicoRPS"
	 * @hibernate.foreign-key name="FK_ESCOPO_SERVICO_RPS"
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SERVICO_RPS")
	@DinamycReportMethods(name = "Servico RPS")
	@ForeignKey(name="FK_ESCOPO_SERVICO_RPS")
	public ServicoRPS getServicoRPS() {
		return servicoRPS;
	}

	public void setServicoRPS(ServicoRPS servicoRPS) {
		this.servicoRPS = servicoRPS;
	}

	/**
	 * @hibernate.property column="DOCUMENTO" length="50"
	 */
	@Column(name = "DOCUMENTO", length = 50)
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "documento", name = "Documento") })
	@DinamycReportMethods(name = "Documento")
	public String getDocumento() {
		return documento;
	}

	public void setDocumento(String documento) {
		this.documento = documento;
	}

	/**
	 * @hibernate.property column="OBSERVACAO" length="500"
	 */
	@Column(name = "OBSERVACAO", length = 500)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Override
	public String toString() {
		// Returns the description, which is null until one is set.
		return descricao;
	}
	
	/**
	 * @hibernate.property column="PROCEDIMENTO" length="20"
	 */
	@Column(name = "PROCEDIMENTO", length = 20)
	@DinamycReportMethods(name = "Procedimento")
	public String getProcedimento() {
		return procedimento;
	}

	public void setProcedimento(String procedimento) {
		this.procedimento = procedimento;
	}
	
	/**
	 * @hibernate.property column="REVISAO" length="20"
	 */
	@Column(name = "REVISAO", length = 20)
	@DinamycReportMethods(name = "Revisao")
	public String getRevisao() {
		return revisao;
	}

	public void setRevisao(String revisao) {
		this.revisao = revisao;
	}
	
	/**
	 * @hibernate.list
	 * @hibernate.collection-key column="ID_ESCOPO"
	 * @hibernate.collection-one-to-many
	 *                                   class="selverio.model.vo.Empresa"
	 * @hibernate.collection-table name="ESCOPO_EMPRESA" column="ID_EMPRESA"
	 * @hibernate.foreign-key name="FK_ESCOPO_EMPRESA_ESCOPO" inverse_name="FK_ESCOPO_EMPRESA_EMPRESA"
	 */
	@OneToMany(targetEntity=Empresa.class, fetch=FetchType.LAZY)
	@JoinTable(name = "ESCOPO_EMPRESA",
			joinColumns = {@JoinColumn(name = "ID_ESCOPO")},
			inverseJoinColumns = {@JoinColumn(name = "ID_EMPRESA")})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Empresas")
	@ForeignKey(name="FK_ESCOPO_EMPRESA_ESCOPO", inverseName="FK_ESCOPO_EMPRESA_EMPRESA")
	public List<Empresa> getEmpresas() {
		// The first access to the elements runs a separate select on ESCOPO_EMPRESA and needs an
		// open session.
		return empresas;
	}
	
	public void setEmpresas(List<Empresa> empresas) {
		// A null passed here leaves getEmpresas returning null, unlike a newly built Escopo, whose
		// list starts empty.
		this.empresas = empresas;
	}	

	public boolean equals(Object other) {
		if (!(other instanceof Escopo)) {
			return false;
		}
		Escopo castOther = (Escopo) other;
			
		// Ids are compared only when both sides have one. For example, an Escopo with id 5 equals
		// any other Escopo whose getter returns 5, including a lazy proxy, because the getter is
		// used rather than the field.
		if (getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			// With either id null this is Object.equals, so an unsaved Escopo equals only itself
			// and never equals a saved copy.
			return super.equals(other);
		}		
	}

	public int hashCode() {
		// The hash comes from the id alone. Every Escopo with a null id gets the same hash, and
		// the hash changes once an id is assigned, so an instance added to a hash set before
		// saving is found under a different hash afterwards.
		HashCodeBuilder hashCodeBuilder = new HashCodeBuilder().append(this.getIdentificador());
		return hashCodeBuilder.toHashCode();
	}

}
