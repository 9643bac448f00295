/*
 * Maps one row of table secf_lanc_parte_a_lalur as a JPA entity linked to a SecfTabelaDinamica and
 * a SpedEcf, and owning two child lists, registrosM305 of SecfContaParteBLalur and registrosM310
 * of SecfContabilParteALalur. As the mapping annotations are on the getters, the provider works
 * through the getter and setter pairs. Persisting, updating or deleting an entry cascades to the
 * children, whose secfLancParteALalur property carries the foreign key. equals and hashCode both
 * rest on the generated identificador, so identity only becomes stable after persisting.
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
@Table(name = "secf_lanc_parte_a_lalur")
@QueryClassFinder(name = "Secf Lancamento Parte A Lalur")
@DinamycReportClass(name = "Secf Lancamento Parte A Lalur")
public class SecfLancParteALalur implements Serializable {

	/**
	 * Null until persisting draws a value from sequence gen_secf_lanc_parte_a_lalur; equals and
	 * hashCode both read it.
	 */
	private Long identificador;

	private SecfTabelaDinamica tabelaDinamica;

	private Date periodo;

	/**
	 * Initialised to 0.0 because the valor column is mapped nullable = false.
	 */
	private Double valor = 0.0;

	private SpedEcf spedEcf;

	private Short tipoLancamento;

	private Short indicadorRelacao;

	private String historico;
	
	private Short tipo;

	/**
	 * Starts as an empty list, like registrosM310, so children can be added to a new entry
	 * straight away.
	 */
	private List<SecfContaParteBLalur> registrosM305 = new ArrayList<SecfContaParteBLalur>();

	private List<SecfContabilParteALalur> registrosM310 = new ArrayList<SecfContabilParteALalur>();

	/**
	 * Puts 0 in the Short code fields so new rows store zero rather than null there.
	 */
	public SecfLancParteALalur() {
		super();
		tipoLancamento = 0;
		indicadorRelacao = 0;
		tipo = 0;
	}

	@Id
	@Column(name = "id_secf_lanc_parte_a_lalur", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_secf_lanc_parte_a_lalur")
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
	@ForeignKey(name = "FK_SECF_LANC_PAR_A_LALUR_SPED_E")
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
	 * When both identifiers are set the result is their equality, e.g. two loaded copies with id 9
	 * are equal; if either is null, only the same object reference is equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof SecfLancParteALalur))
			return false;

		if (this.getIdentificador() != null && ((SecfLancParteALalur) other).getIdentificador() != null) {
			SecfLancParteALalur castOther = (SecfLancParteALalur) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * With HashCodeBuilder's 17 and 37, a null id hashes to 629 and id 9 to 629 + 9 = 638, so the
	 * value shifts when the id is assigned.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Left at the JPA many-to-one default, so the SecfTabelaDinamica is loaded eagerly with the
	 * entry, unlike the lazy spedEcf link.
	 */
	@ManyToOne
	@JoinColumn(name = "id_secf_tabela_dinamica")
	@DinamycReportMethods(name = "Tabela Dinamica")
	@ForeignKey(name = "FK_SECF_LANC_PAR_A_LALUR_TAB_DI")
	public SecfTabelaDinamica getTabelaDinamica() {
		return tabelaDinamica;
	}

	public void setTabelaDinamica(SecfTabelaDinamica tabelaDinamica) {
		this.tabelaDinamica = tabelaDinamica;
	}

	/**
	 * TemporalType.DATE persists the day only, dropping any time of day.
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
	 * The child's secfLancParteALalur property owns this link, so each added child must point back
	 * to this entry for the row to be tied to it; with DELETE_ORPHAN, removing a child from the
	 * list deletes it, and Hibernate follows the loaded list instance, so edit that list in place
	 * instead of replacing it through the setter.
	 */
	@OneToMany(mappedBy = "secfLancParteALalur")
	@Cascade(value = { CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Contas da Parte B do e-Lalur")
	public List<SecfContaParteBLalur> getRegistrosM305() {
		return registrosM305;
	}

	public void setRegistrosM305(List<SecfContaParteBLalur> registrosM305) {
		this.registrosM305 = registrosM305;
	}

	/**
	 * Same ownership and cascade rules as registrosM305; with FetchMode.SELECT the list is read by
	 * a separate query on first access.
	 */
	@OneToMany(mappedBy = "secfLancParteALalur")
	@Cascade(value = { CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Contas Contabeis Lancamentos da Parte A do e-Lalur")
	public List<SecfContabilParteALalur> getRegistrosM310() {
		return registrosM310;
	}

	public void setRegistrosM310(List<SecfContabilParteALalur> registrosM310) {
		this.registrosM310 = registrosM310;
	}
}
