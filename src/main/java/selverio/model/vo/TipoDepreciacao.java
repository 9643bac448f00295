/*
 * JPA entity for a row of tipo_depreciacao, owned by an Empresa and holding the list of
 * PlanoContaBemDepreciacao rows that point back to it. The mapping annotations sit on the getters,
 * so the persistence provider reads and writes state through the getter/setter pairs rather than
 * the fields. Identity is the sequence-generated identificador alone: equals and hashCode compare
 * only it, and toString shows descricao.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table( name = "tipo_depreciacao" )
@QueryClassFinder( name = "Tipo de Depreciação" )
@DinamycReportClass( name = "Tipo Depreciacao" )
public class TipoDepreciacao implements Serializable{

	private Long identificador;
	private String descricao;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	/**
	 * Defaults to 0 for new instances. A loaded row overwrites it through the setter, so a NULL
	 * column comes back as null, not 0.
	 */
	private Short depreciacaoNormal = 0;
	
	/**
	 * Starts empty so new instances can take children without a null check. The child side owns
	 * the link, as mappedBy on the getter shows: only each child's tipoDepreciacao value writes
	 * the foreign key, so adding a child here without setting that back-reference stores no link.
	 */
	private List<PlanoContaBemDepreciacao> planoContaBemDepr = new ArrayList();
	
	/**
	 * The id is null until the entity is persisted, when it is drawn from the GEN_tipo_depreciacao
	 * database sequence.
	 */
	@Id  
	@Column(name="ID_tipo_depreciacao")  
	@GeneratedValue( generator = "sequence", strategy = GenerationType.AUTO )  
	@SequenceGenerator( name = "sequence", sequenceName = "GEN_tipo_depreciacao" )
	@QueryFieldsFinder( fields = { @QueryFieldFinder( field = "identificador", name="Identificador" )})
	@DinamycReportMethods( name = "Id. Tipo Depreciacao" )
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@QueryFieldsFinder( fields = { @QueryFieldFinder( field = "descricao", name="Descrição" )})
	@DinamycReportMethods( name = "Descricao" )
	@Column( name = "DESCRICAO", length = 60 )
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@ManyToOne
	@JoinColumn( name = "id_empresa" )
	@DinamycReportMethods( name = "Empresa" )
	@ForeignKey( name = "FK_TIPO_DEPRECIACAO_EMPRESA" )
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Temporal(TemporalType.DATE)
	@Column(name="data_cadastro")
	@DinamycReportMethods( name = "Data Cadastro" )
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Optimistic-lock version. The provider stamps this on each update and checks the old value,
	 * so an update carrying a stale timestamp is rejected instead of overwriting another save.
	 */
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods( name = "Data Atualizacao" )
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Loaded lazily on first access. CascadeType.ALL with DELETE_ORPHAN saves and deletes children
	 * with this entity, and deletes a child removed from the list on flush. Hibernate tracks
	 * orphans through the list it loaded, so on a managed entity change the list's contents rather
	 * than swapping in a new list.
	 */
	@OneToMany( mappedBy = "tipoDepreciacao" , fetch = FetchType.LAZY )
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN } )
	@DinamycReportMethods( name = "Plano Conta Bem Depr." )
	public List<PlanoContaBemDepreciacao> getPlanoContaBemDepr() {
		return planoContaBemDepr;
	}

	public void setPlanoContaBemDepr(
			List<PlanoContaBemDepreciacao> planoContaBemDepr) {
		this.planoContaBemDepr = planoContaBemDepr;
	}

	/**
	 * Equality uses only identificador through EqualsBuilder. Two unsaved instances, both with
	 * null ids, are therefore equal, while a saved copy and an unsaved copy of the same data are
	 * not.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TipoDepreciacao)){
			return false;
		}
		TipoDepreciacao vo = (TipoDepreciacao) obj;
		return new EqualsBuilder()
			.append(this.getIdentificador(), vo.getIdentificador())
			.isEquals();
	}
	
	/**
	 * HashCodeBuilder starts at 17 and multiplies by 37 for each appended value: a null id gives
	 * 17*37 = 629, and id 5 gives 629 + 5 = 634. The hash changes once persisting assigns the id,
	 * so an unsaved instance should not sit in a hash-based set across its save.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder()
			.append(this.getIdentificador())
			.toHashCode();
	}
	
	/**
	 * Returns descricao as is, so it is null when no description was set.
	 */
	@Override
	public String toString() {
		return this.getDescricao();
	}
	
	@Column(name="depreciacao_normal")
	@DinamycReportMethods( name = "Depreciacao Normal" )
	public Short getDepreciacaoNormal() {
		return depreciacaoNormal;
	}

	public void setDepreciacaoNormal(Short depreciacaoNormal) {
		this.depreciacaoNormal = depreciacaoNormal;
	}
}
