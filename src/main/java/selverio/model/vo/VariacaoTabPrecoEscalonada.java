/*
 * Maps rows of VARIACAO_TAB_PRECO_ESC to objects through JPA/Hibernate, with every mapping
 * annotation on a getter so the provider reads and writes state through the accessors rather than
 * the fields. Each row carries a required percDesconto value, Grupo rows linked through the
 * VAR_TAB_PRECO_ESC_GRUPO join table, CondPagVarTabPrecoEsc rows it owns, and a lazy reference to
 * one TabelaPrecoEscalonada. Equality and hashing follow the generated identifier.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "VARIACAO_TAB_PRECO_ESC")
@DinamycReportClass(name = "Variacao Tabela Preco Escalonada")
public class VariacaoTabPrecoEscalonada implements Serializable {

	private Long identificador;
	/**
	 * Starts at 0.0 so a new instance meets the column's nullable = false without an explicit set.
	 */
	private Double percDesconto = 0.0;

	/**
	 * Both lists start empty rather than null so callers can add to a new instance before it is
	 * saved.
	 */
	private List<Grupo> gruposUsuarios = new ArrayList<Grupo>();
	private List<CondPagVarTabPrecoEsc> condicoesPag = new ArrayList<CondPagVarTabPrecoEsc>();

	private TabelaPrecoEscalonada tabelaPrecoEscalonada;

	public VariacaoTabPrecoEscalonada() {
	}

	@Id
	@Column(name = "ID_VAR_TAB_PRECO_ESC")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_VARIACAO_TAB_PRECO_ESC")
	@DinamycReportMethods(name = "Id. Variacao Tabela Preco Escalonada")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "perc_desconto", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Perc. Desconto")
	public Double getPercDesconto() {
		return percDesconto;
	}

	public void setPercDesconto(Double percDesconto) {
		this.percDesconto = percDesconto;
	}

	/**
	 * No cascade is declared, so each Grupo must already be persisted; saving this entity writes
	 * only the join-table rows.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "VAR_TAB_PRECO_ESC_GRUPO", joinColumns = { @JoinColumn(name = "ID_VAR_TAB_PRECO_ESC") }, inverseJoinColumns = { @JoinColumn(name = "ID_GRUPO") })
	@DinamycReportMethods(name = "Grupos Usuarios")
	@ForeignKey(name = "FK_V_TAB_PR_ESC_GR_v_tb_esc", inverseName = "FK_V_TAB_PR_ESC_GR_grupo")
	public List<Grupo> getGruposUsuarios() {
		return gruposUsuarios;
	}

	public void setGruposUsuarios(List gruposUsuarios) {
		this.gruposUsuarios = gruposUsuarios;
	}

	/**
	 * The CondPagVarTabPrecoEsc side owns the foreign key through its variacaoTabPrecoEscalonada
	 * property, so a condition added here must also point back to this instance or its link is not
	 * written; DELETE_ORPHAN deletes the row of any condition removed from the list.
	 */
	@OneToMany(mappedBy = "variacaoTabPrecoEscalonada", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Condicoes Pag.")
	public List<CondPagVarTabPrecoEsc> getCondicoesPag() {
		return condicoesPag;
	}

	public void setCondicoesPag(List condicoesPag) {
		this.condicoesPag = condicoesPag;
	}

	/**
	 * Fetched lazily on first access, which needs an open session.
	 */
	@ManyToOne(targetEntity = TabelaPrecoEscalonada.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tabela_preco_esc")
	@DinamycReportMethods(name = "Tabela Preco Escalonada")
	@ForeignKey(name = "FK_VARIACAO_TAB_PRECO_ESC_TB")
	public TabelaPrecoEscalonada getTabelaPrecoEscalonada() {
		return tabelaPrecoEscalonada;
	}

	public void setTabelaPrecoEscalonada(TabelaPrecoEscalonada tabelaPrecoEscalonada) {
		this.tabelaPrecoEscalonada = tabelaPrecoEscalonada;
	}

	@Override
	public String toString() {
		return percDesconto.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof VariacaoTabPrecoEscalonada))
			return false;
		VariacaoTabPrecoEscalonada castOther = (VariacaoTabPrecoEscalonada) other;
		// An unsaved instance, with no identifier, is equal only to itself.
		if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null))
			return false;
		// Reads ids through getIdentificador() rather than the field so a Hibernate proxy still
		// yields its id; for example ids 7 and 7 are equal, 7 and 8 are not.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash follows the identifier and so changes when the sequence assigns it on save;
		// keep instances in hash-based collections only once they have an id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
