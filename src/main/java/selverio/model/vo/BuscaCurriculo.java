/*
 * Maps a curriculum search record to BUSCA_CURRICULO. Each record holds a company and a job
 * function, both loaded lazily, and a list of ItemBuscaCurriculo children that are saved and
 * deleted with it. The key comes from the GEN_BUSCA_CURRICULO sequence, and a timestamp column
 * serves as the optimistic-lock version. The finder and report annotations attach display names to
 * the class and its getters.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "BUSCA_CURRICULO")
@QueryClassFinder(name = "Busca curriculo")
@DinamycReportClass(name = "Busca Curriculo")
public class BuscaCurriculo implements Serializable {

	// Fields

	private Long identificador;
	/**
	 * Stored as a SQL DATE, so any time of day is dropped when saved.
	 */
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Funcao funcao;
	private List<ItemBuscaCurriculo> itemBuscaCurriculo = new ArrayList<ItemBuscaCurriculo>();

	// Constructors

	/** default constructor */
	public BuscaCurriculo() {
	}

	// Property accessors
	@Id
	@Column(name = "ID_BUSCA_CURRICULO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence",  sequenceName = "GEN_BUSCA_CURRICULO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data de Atualizacao")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * The returned Empresa may be a proxy that is loaded only on first access, and only while the
	 * session is open.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_busca_curriculo_empresa")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Loaded lazily, like empresa, so toString can trigger a load of this row.
	 */
	@ManyToOne(targetEntity = Funcao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FUNCAO")
	@DinamycReportMethods(name = "Função")
	@ForeignKey(name = "FK_busca_curriculo_funcao")
	public Funcao getFuncao() {
		return funcao;
	}

	public void setFuncao(Funcao funcao) {
		this.funcao = funcao;
	}
	
	/**
	 * ItemBuscaCurriculo.buscaCurriculo owns the foreign key, so each added item must point back
	 * to this search. Cascade ALL saves, updates and deletes the items with it. DELETE_ORPHAN
	 * deletes an item's row once the item is removed from this list.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "buscaCurriculo")
	@Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Item Busca Curriculo")
	public List<ItemBuscaCurriculo> getItemBuscaCurriculo() {
		return itemBuscaCurriculo;
	}

	/**
	 * Hibernate tracks orphans on the collection it loaded. To keep that tracking on a loaded
	 * entity, clear and refill the existing list rather than passing in a new one.
	 */
	public void setItemBuscaCurriculo(List<ItemBuscaCurriculo> itemBuscaCurriculo) {
		this.itemBuscaCurriculo = itemBuscaCurriculo;
	}

	@Override
	public boolean equals(Object object) {
		// Equality rests on identificador only. Null or another type is unequal, and two unsaved
		// searches, both with a null key, compare equal.
		if (!(object instanceof BuscaCurriculo)) {
			return false;
		}
		BuscaCurriculo castOther = (BuscaCurriculo) object;		
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the same identificador that equals compares, so equal searches share a hash.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * Shows only the identificador when funcao is null. Touching funcao may load the lazy
	 * association.
	 */
	@Override
	public String toString() {
		if (this.getFuncao() == null) {
			return String.valueOf(this.getIdentificador());
		}
		return this.getIdentificador() + " - " + this.getFuncao().getDescricao();
	}
}
