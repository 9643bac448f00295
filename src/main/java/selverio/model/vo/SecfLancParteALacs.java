/*
 * Maps one row of table secf_lanc_parte_a_lacs as a JPA entity that refers to a SecfTabelaDinamica
 * and a SpedEcf and owns two child lists, registrosM355 of SecfContaParteBLacs and registrosM360
 * of SecfContabilParteALacs. Mappings sit on the getters, so persistence goes through the getter
 * and setter pairs. Saving or deleting an entry cascades to both lists, while each child row holds
 * the foreign key back through its secfLancParteALacs property. Equality and hashing rest on the
 * generated identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "secf_lanc_parte_a_lacs")
@QueryClassFinder(name = "Secf Lancamento Parte A Lacs")
@DinamycReportClass(name = "Secf Lancamento Parte A Lacs")
public class SecfLancParteALacs implements Serializable {

	/**
	 * Assigned from sequence gen_secf_lanc_parte_a_lacs on persist; while it is null, equals
	 * compares by reference only.
	 */
	private Long identificador;

	private SecfTabelaDinamica tabelaDinamica;

	private Date periodo;

	/**
	 * Defaults to 0.0 so the non-nullable valor column has a value on insert.
	 */
	private Double valor = 0.0;

	private SpedEcf spedEcf;

	private Short tipoLancamento;

	private Short indicadorRelacao;

	private String historico;
	
	private Short tipo;

	/**
	 * Both child lists start empty so a new entry can take children without a null check.
	 */
	private List<SecfContaParteBLacs> registrosM355 = new ArrayList<SecfContaParteBLacs>();

	private List<SecfContabilParteALacs> registrosM360 = new ArrayList<SecfContabilParteALacs>();

	/**
	 * Zeroes the Short code fields so they are written as 0 instead of null.
	 */
	public SecfLancParteALacs() {
		super();
		tipoLancamento = 0;
		indicadorRelacao = 0;
		tipo = 0;
	}

	@Id
	@Column(name = "id_secf_lanc_parte_a_lacs", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_secf_lanc_parte_a_lacs")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "valor", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@ManyToOne(targetEntity = SpedEcf.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_sped_ecf")
	@DinamycReportMethods(name = "Sped ECF")
	@ForeignKey(name = "FK_SECF_LANC_PART_A_LACS_SPED_E")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}

	public String toString() {
		return super.toString();
	}

	/**
	 * Compares by identificador when both sides have one, so separate objects with id 7 are equal;
	 * otherwise only the same reference counts as equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof SecfLancParteALacs))
			return false;

		if (this.getIdentificador() != null && ((SecfLancParteALacs) other).getIdentificador() != null) {
			SecfLancParteALacs castOther = (SecfLancParteALacs) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * Built from identificador alone: 629 for any instance without an id, and 629 + 7 = 636 for id
	 * 7.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * No fetch type is given, so the JPA many-to-one default of eager loading applies, unlike the
	 * lazy spedEcf link.
	 */
	@ManyToOne
	@JoinColumn(name = "id_secf_tabela_dinamica")
	@DinamycReportMethods(name = "Tabela Dinamica")
	@ForeignKey(name = "FK_SECF_LANC_PART_A_LACS_TAB_DI")
	public SecfTabelaDinamica getTabelaDinamica() {
		return tabelaDinamica;
	}

	public void setTabelaDinamica(SecfTabelaDinamica tabelaDinamica) {
		this.tabelaDinamica = tabelaDinamica;
	}

	/**
	 * Stored as a date only; any time of day on periodo is dropped.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "periodo")
	@DinamycReportMethods(name = "Periodo")
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}

	@Column(name = "tipo_lancamento")
	@DinamycReportMethods(name = "Tipo de Lancamento")
	public Short getTipoLancamento() {
		return tipoLancamento;
	}

	public void setTipoLancamento(Short tipoLancamento) {
		this.tipoLancamento = tipoLancamento;
	}

	@Column(name = "ind_relacao")
	@DinamycReportMethods(name = "Indicador de Relacao")
	public Short getIndicadorRelacao() {
		return indicadorRelacao;
	}

	public void setIndicadorRelacao(Short indicadorRelacao) {
		this.indicadorRelacao = indicadorRelacao;
	}

	@Column(name = "historico", length = 500)
	@DinamycReportMethods(name = "Historico")
	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	  @Column(name="tipo")
	  @DinamycReportMethods(name="Tipo")
	  public Short getTipo()
	  {
	    return this.tipo;
	  }

	  public void setTipo(Short tipo)
	  {
	    this.tipo = tipo;
	  }
	
	/**
	 * mappedBy makes the child's secfLancParteALacs property own the link, so an added element is
	 * tied to this entry only once that property points back here; DELETE_ORPHAN deletes children
	 * removed from the list, and Hibernate tracks this through the loaded collection instance, so
	 * change that list in place rather than passing a new list to the setter.
	 */
	@OneToMany(mappedBy = "secfLancParteALacs")
	@Cascade(value = { CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Contas da Parte B do e-Lacs")
	public List<SecfContaParteBLacs> getRegistrosM355() {
		return registrosM355;
	}

	public void setRegistrosM355(List<SecfContaParteBLacs> registrosM355) {
		this.registrosM355 = registrosM355;
	}

	/**
	 * Follows the same ownership and cascade rules as registrosM355; FetchMode.SELECT loads each
	 * list with its own query when it is first accessed.
	 */
	@OneToMany(mappedBy = "secfLancParteALacs")
	@Cascade(value = { CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	public List<SecfContabilParteALacs> getRegistrosM360() {
		return registrosM360;
	}

	public void setRegistrosM360(List<SecfContabilParteALacs> registrosM360) {
		this.registrosM360 = registrosM360;
	}
}
