/*
 * Maps a title-release record to LIBERACAO_TITULOS. Each record holds a date range, a registration
 * date, a required company, an optional user and a list of ItemLiberacaoTitulo children. The JPA
 * annotations sit on the getters, so the provider reads and writes state through these accessors
 * rather than the fields. The record owns its items: saving or deleting it cascades to them, and
 * an item dropped from the list is deleted. Equality and hashing follow the database identifier.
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
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="LIBERACAO_TITULOS")
@QueryClassFinder(name = "Liberacao Titulos")
@DinamycReportClass(name = "Liberacao titulos")
public class LiberacaoTitulos implements Serializable{

	/**
	 * Stays null until the provider assigns a value from the GEN_LIBERACAO_TITULO sequence on
	 * persist; equals depends on whether it is set.
	 */
	private Long identificador;
	private Date dataInicial;
	private Date dataFinal;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	/**
	 * Starts as an empty list so callers can add items to a new record without a null check; on
	 * load the provider may put its own lazy collection here.
	 */
	private List<ItemLiberacaoTitulo> itemLiberacao = new ArrayList<ItemLiberacaoTitulo>();  
	private Usuario usuario;
	private Empresa empresa;
	
	/**
	 * JPA instantiates the entity through this no-argument constructor before filling its
	 * properties.
	 */
	public LiberacaoTitulos(){		
	}
	
	@Id
	@Column(name="ID_LIBERACAO_TITULOS", nullable=false)
	@GeneratedValue(strategy = javax.persistence.GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LIBERACAO_TITULO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Liberacao Titulos") 
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_INICIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial") 
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FINAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final") 
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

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
	 * Used for optimistic locking: the provider writes a fresh timestamp on each update and checks
	 * the old one, so saving a stale copy fails instead of overwriting newer data.
	 */
	@Version
	@Column(name="DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao") 
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * The item side holds the foreign key (mappedBy), so each item's liberacaoTitulo must point
	 * back to this record or the link is not written; adding it to this list only drives the
	 * cascade. The list is loaded on first access, which needs an open session.
	 */
	@OneToMany(mappedBy = "liberacaoTitulo", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Item Liberacao") 
	public List<ItemLiberacaoTitulo> getItemLiberacao() {
		return itemLiberacao;
	}

	public void setItemLiberacao(List<ItemLiberacaoTitulo> itemLiberacao) {
		this.itemLiberacao = itemLiberacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario") 
	@ForeignKey(name = "FK_LIBERACAO_TITULOS_1")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	/**
	 * nullable=false means a record cannot be flushed without a company, while usuario may stay
	 * null.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa", nullable = false)
	@DinamycReportMethods(name = "Empresa") 
	@ForeignKey(name = "FK_LIB_TITULOS_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LiberacaoTitulos))
			return false;
		LiberacaoTitulos castOther = (LiberacaoTitulos) other;
		// Sem identificador em algum dos lados, compara pela
		// implementacao padrao.
		if (getIdentificador() != null && castOther.getIdentificador() != null)

		{
			// Reached only when both identifiers are set: ids 7 and 7 are equal even for two
			// separately loaded instances, while 7 and 8 are not.
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else
			return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Uses only the identifier, so it agrees with equals for saved records; every unsaved
		// instance gets the same hash, the one for a null identifier.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	
}
