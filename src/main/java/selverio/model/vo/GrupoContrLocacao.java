/*
 * Maps a group of ContratoLocacao rental contracts, with a description and an Empresa, stored in
 * grupo_contr_loc. Each contract's grupoContrLocacao reference holds the foreign key, while the
 * group cascades saves, deletes and orphan removal to its contracts. A version timestamp provides
 * optimistic locking, and equality rests on the generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@SuppressWarnings("serial")
@Table(name = "grupo_contr_loc")
@QueryClassFinder(name = "Grupo Apuracao contrato Locacao")
@DinamycReportClass(name = "Grupo Apuracao contrato Locacao")
public class GrupoContrLocacao implements Serializable {

	private Long identificador;
	private String descricao;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	
	/**
	 * Starts empty so contracts can be attached before the group is saved.
	 */
	private List<ContratoLocacao> contratoLocacao = new ArrayList<ContratoLocacao>();

	/**
	 * Null until persist draws a value from GEN_grupo_contr_loc.
	 */
	@Id
	@Column(name = "ID_grupo_contr_loc")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_grupo_contr_loc")
	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "Identificador", field = "identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Up to 200 characters. Unlike GrupoClientesRel, no unique constraint is declared, so several
	 * groups may share a description.
	 */
	@Column(name = "descricao", length = 200)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "Descricao", field = "descricao"))
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Uses ManyToOne's default eager fetch, so loading a group also loads its company; the join
	 * column does not set nullable = false, so the company may be absent.
	 */
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_GRUPO_CONTR_LOC_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Optimistic-lock timestamp: Hibernate advances it on each update, and after a concurrent
	 * change to the same row the later update fails with a stale-state error.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	
	/**
	 * A contract is tied to the group in the database only through its own grupoContrLocacao.
	 * Removing a contract from this list deletes it, and saving or deleting the group cascades to
	 * every contract in the list.
	 */
	@OneToMany(mappedBy = "grupoContrLocacao")
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name="Contratos de Locacao")
	public List<ContratoLocacao> getContratoLocacao() {
		return contratoLocacao;
	}

	public void setContratoLocacao(List<ContratoLocacao> contratoLocacao) {
		this.contratoLocacao = contratoLocacao;
	}

	@Override
	public String toString() {
		// Returns null while no description has been set.
		return descricao;
	}

	@Override
	public int hashCode() {
		// In lang3, HashCodeBuilder.hashCode() returns the same value as toHashCode(). The result
		// changes when a save assigns the identifier.
		return new HashCodeBuilder().append(identificador).hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof GrupoContrLocacao)) {
			return false;
		}

		GrupoContrLocacao compareTo = (GrupoContrLocacao) obj;
		// Two unsaved groups both hold null identifiers and compare equal.
		return new EqualsBuilder().append(this.identificador, compareTo.getIdentificador()).isEquals();
	}
}
