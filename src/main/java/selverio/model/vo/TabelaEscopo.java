/*
 * Maps one TABELA_ESCOPO row, which ties an Escopo to an Empresa under a short description and
 * owns a list of TabelaPrecoEscopoItem rows. The table-level unique constraint allows one row for
 * each Escopo and Empresa pair. Mapping uses property access, DATA_ATUALIZACAO serves as the
 * optimistic-lock version, and saves and deletes cascade from this row to its item list. Equality
 * compares identifiers only when both sides have one, and otherwise falls back to instance
 * identity.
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
import org.hibernate.annotations.ForeignKey;

/**
 * The database rejects a second row with the same ID_ESCOPO and ID_EMPRESA.
 */
@Entity
@Table(name = "TABELA_ESCOPO", uniqueConstraints = { @UniqueConstraint (name = "UNQ1_TABELA_ESCOPO", columnNames = {"ID_ESCOPO", "ID_EMPRESA"}) })
@QueryClassFinder(name = "Tabela Escopo")
@DinamycReportClass(name = "Tabela Escopo")
public class TabelaEscopo implements Serializable {
	
	private Long identificador;
	private Escopo escopo;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	// Initialized empty so that items can be added before the first save; the getter maps this
	// side with mappedBy, so each item's own tabelaEscopo property writes the foreign key.
	private List<TabelaPrecoEscopoItem> tabelaPrecoEscopoItem = new ArrayList<TabelaPrecoEscopoItem>();
	private String descricao;
	
	// The column holds at most 50 characters, whereas TabelaECommerce allows 255 for its
	// description.
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(name="Descricao", field="descricao")
	})
	@DinamycReportMethods(name="Descricao")
	@Column(name = "DESCRICAO", length=50)
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	
	// The finder field strings name properties by text, so renaming a property needs the matching
	// string changed; escopo.descricao and escopo.identificador navigate into the referenced
	// Escopo.
	@JoinColumn(name="ID_ESCOPO")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(name="Escopo", field="escopo.descricao"),
			@QueryFieldFinder(name="Id. Escopo", field="escopo.identificador")
	})
	@DinamycReportMethods(name="Escopo")
	@ManyToOne( fetch=FetchType.LAZY, targetEntity=Escopo.class)
	@ForeignKey(name="FK_TABELA_ESCOPO_ESCOPO")
	public Escopo getEscopo() {
		return escopo;
	}
	
	public void setEscopo(Escopo escopo) {
		this.escopo = escopo;
	}
	
	// The provider writes a new timestamp here on each update and uses the old one to detect a
	// concurrent change to the same row.
	@Version()
	@Column(name = "DATA_ATUALIZACAO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(name="Data de Atualizacao", field="dataAtualizacao") })
	@DinamycReportMethods(name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Data de Cadastro", field = "dataCadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	// No fetch type is given, so the JPA default for many-to-one applies and the Empresa loads
	// eagerly with this row, unlike the lazy Escopo reference.
	@ManyToOne
	@JoinColumn(name = "ID_EMPRESA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Empresa", field = "empresa") })
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TABELA_ESCOPO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Id
	@Column(name = "ID_TABELA_ESCOPO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TABELA_ESCOPO")
	@QueryFieldsFinder(fields = {
					@QueryFieldFinder(name = "Identificador", field="identificador")
				})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	// With ALL and DELETE_ORPHAN, saving this row saves its items, and removing an item from the
	// list deletes that item's row; an added item's tabelaEscopo must point to this row for the
	// link to be stored.
	@OneToMany(mappedBy="tabelaEscopo", fetch=FetchType.LAZY)
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name="Tabela Preco Escopo Item")
	public List<TabelaPrecoEscopoItem> getTabelaPrecoEscopoItem() {
		return tabelaPrecoEscopoItem;
	}
	
	public void setTabelaPrecoEscopoItem(List<TabelaPrecoEscopoItem> tabelaPrecoEscopoItem) {
		this.tabelaPrecoEscopoItem = tabelaPrecoEscopoItem;
	}
	
	@Override
	public String toString() {
		// Returns the identifier as text, so id 42 gives "42"; before the first save it falls back
		// to Object.toString, whose hash part comes from the overridden hashCode.
		return (this.getIdentificador()!=null) ? this.getIdentificador().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TabelaEscopo))
			return false;
		TabelaEscopo castOther = (TabelaEscopo) other;
		// For example, two rows with ids 5 and 5 are equal. If either id is null, only the same
		// instance is equal, so two unsaved rows never match each other.
		if( (this.getIdentificador() != null) && (castOther.getIdentificador()!=null) ){
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}else{
			return super.equals(other);
		}
	}
	
	@Override
	public int hashCode() {
		// Uses only the identifier, so two rows that are equal by id produce the same hash.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
