/*
 * Maps a rural property to the PROPRIEDADE_RURAL table, and JPA reads and writes its state through
 * the annotated getters and their setters. Each row must point to an Empresa and to a
 * UnidadeFatCliente, and the unique constraint allows at most one property per UnidadeFatCliente.
 * SafraPropriedadeRural children are saved and deleted with the property by cascade, while the
 * child side holds the foreign key. Equality and hashing rest only on the generated identifier.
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@SuppressWarnings("serial")
@Entity
@Table(name = "PROPRIEDADE_RURAL", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_PROPRIEDADE_RURAL", columnNames = { "ID_UNIDADE_FAT_CLIENTE" }) })
@QueryClassFinder(name = "Propriedade Rural")
@DinamycReportClass(name = "Propriedade Rural")
public class PropriedadeRural implements Serializable {

	private Long identificador;
	private UnidadeFatCliente unidadeFatCliente;
	// Starts at 0.0, so a new property reports zero area rather than null until a value is set.
	private Double areaTotal = 0.0;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	// Starts as an empty list, so children can be collected before the first save.
	private List<SafraPropriedadeRural> itemPropriedadeRural = new ArrayList<SafraPropriedadeRural>();

	public PropriedadeRural() {
		super();
	}

	// Filled from the GEN_PROPRIEDADE_RURAL sequence on persist, so it is null on a new object
	// until then; equals, hashCode and toString all depend on it.
	@Id
	@Column(name = "ID_PROPRIEDADE_RURAL", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PROPRIEDADE_RURAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Id. Propriedade Rural")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Area Total", field = "areaTotal") })
	@Column(name = "AREA_TOTAL", precision = 0, scale = 0)
	@DinamycReportMethods(name = "Area Total")
	public Double getAreaTotal() {
		return areaTotal;
	}

	public void setAreaTotal(Double areaTotal) {
		this.areaTotal = areaTotal;
	}

	// Loaded lazily, so the Empresa is fetched only on first access, which needs an open
	// persistence session. A property cannot be saved without one.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PROPRIEDADE_RURAL_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// As the @Version attribute, the provider writes a new timestamp on each update and checks the
	// old one. An update to a row that someone else changed after it was read then fails instead
	// of overwriting it, so callers do not set this value.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Override
	public String toString() {
		// String.valueOf turns a null identifier into the text "null", so an unsaved property
		// prints that way.
		return String.valueOf(this.getIdentificador());
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PropriedadeRural))
			return false;

		PropriedadeRural castOther = (PropriedadeRural) other;
		// An object whose identifier is null equals nothing, so two unsaved properties never
		// compare equal; identifiers 7 and 7 make the builder return true.
		if (castOther.getIdentificador() == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37. A null identifier gives 629, and
		// identifier 5 gives 629 + 5 = 634, so equal identifiers hash alike.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	// mappedBy makes SafraPropriedadeRural.propriedadeRural the owning side, so each child needs
	// that reference set for its foreign key to be written. With ALL and DELETE_ORPHAN, saves and
	// deletes cascade to the children, and a child removed from the list is deleted.
	// FetchMode.SELECT loads the list with its own query on first access.
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "propriedadeRural", cascade = { javax.persistence.CascadeType.ALL })
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Item")
	public List<SafraPropriedadeRural> getItemPropriedadeRural() {
		return itemPropriedadeRural;
	}

	// With delete-orphan, Hibernate tracks removals through the collection it loaded, so changes
	// go into the list returned by the getter. Passing a new list to a managed entity can make the
	// flush fail.
	public void setItemPropriedadeRural(List<SafraPropriedadeRural> itemPropriedadeRural) {
		this.itemPropriedadeRural = itemPropriedadeRural;
	}

	// Each UnidadeFatCliente can have at most one property, because of the table's unique
	// constraint, even though this is a many-to-one. The finder field strings are dotted paths
	// starting here that the compiler does not check, so they must follow any renamed property
	// along unidadeFatCliente.cliente.pessoa.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = UnidadeFatCliente.class)
	@JoinColumn(name = "ID_unidade_fat_cliente", nullable = false)
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(name = "Identificador Cliente", field = "unidadeFatCliente.cliente.pessoa.identificador"), 
			@QueryFieldFinder(name = "Descrição Unidade Faturamento", field = "unidadeFatCliente.descricao"), 
			@QueryFieldFinder(name = "Inst. Estadual Unidade Faturamento", field = "unidadeFatCliente.inscricaoEstadual"), 
			@QueryFieldFinder(name = "Pessoa Contato Cliente", field = "unidadeFatCliente.cliente.pessoa.pessoaContato", length=60), 
			@QueryFieldFinder(name = "Nome Fantasia Cliente", field = "unidadeFatCliente.cliente.pessoa.nomeFantasia", length=60), 			
			@QueryFieldFinder(name = "CNPJ/CPF Cliente", field = "unidadeFatCliente.cliente.pessoa.complemento.cnpj", length=18),			
			@QueryFieldFinder(name = "Insc. Estadual Cliente", field = "unidadeFatCliente.cliente.pessoa.complemento.inscEst", length=18),			
			@QueryFieldFinder(name = "Email Cliente", field = "unidadeFatCliente.cliente.pessoa.complemento.email", length=80),			
			@QueryFieldFinder(name = "Site Cliente", field = "unidadeFatCliente.cliente.pessoa.complemento.site", length=80)})
	@DinamycReportMethods(name = "Unidade Fat. Cliente")
	@ForeignKey(name = "FK_PROP_RURAL_UNI_FAT_CLIENTE")
	public UnidadeFatCliente getUnidadeFatCliente() {
		return unidadeFatCliente;
	}

	public void setUnidadeFatCliente(UnidadeFatCliente unidadeFatCliente) {
		this.unidadeFatCliente = unidadeFatCliente;
	}
}
