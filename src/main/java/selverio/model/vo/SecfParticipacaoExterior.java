/*
 * Maps one row of secf_part_exterior as a JPA entity with property access and acts as the parent
 * of six child record lists named registrosX350 to registrosX355. Each list is the inverse side of
 * a one-to-many whose foreign key is owned by the child's secfParticipacaoExterior property, and
 * each cascades every operation plus orphan deletion, so saving or deleting this row saves or
 * deletes its children. The row itself points to a lazy SpedEcf, a Pessoa and a SecfPais, and
 * holds a NIF string and four short indicators. Equality and hashing follow identificador once it
 * is assigned.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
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
@Table(name = "secf_part_exterior")
@QueryClassFinder(name = "Secf Participacoes Exterior")
@DinamycReportClass(name = "Secf Participacoes Exterior")
public class SecfParticipacaoExterior implements Serializable {
	private Long identificador;
	private SpedEcf spedEcf;
	private Pessoa pessoa;
	private SecfPais pais;
	private String nif;
	private Short indicadorControle;
	private Short indicadorIsencaoPetroleo;
	private Short indicadorConsolidacao;
	private Short motivoNaoConsolidacao;

	/**
	 * Each list starts empty rather than null, so callers can add children to a new instance
	 * without a null check.
	 */
	private List<SecfParticipacaoExteriorResultado> registrosX350 = new ArrayList<>();
	private List<SecfDemonstrativoResultadoImpostosPagos> registrosX351 = new ArrayList<>();
	private List<SecfDemonstrativoResultadoExteriorRegimeCaixa> registrosX352 = new ArrayList<>();
	private List<SecfDemonstrativoConsolidacao> registrosX353 = new ArrayList<>();
	private List<SecfDemonstrativoPrejuizoAcumulado> registrosX354 = new ArrayList<>();
	private List<SecfDemonstrativoRendaAtivaPassiva> registrosX355 = new ArrayList<>();

	/**
	 * The four indicators start at 0 so that a new row stores zeros instead of nulls.
	 */
	public SecfParticipacaoExterior() {
		indicadorControle = 0;
		indicadorIsencaoPetroleo = 0;
		indicadorConsolidacao = 0;
		motivoNaoConsolidacao = 0;
		registrosX355 = new ArrayList<>();
	}

	@Id
	@Column(name = "id_secf_part_exterior", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_secf_part_exterior")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy: the SpedEcf stays a proxy until it is first read inside an open session.
	 */
	@ManyToOne(targetEntity = SpedEcf.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_sped_ecf")
	@DinamycReportMethods(name = "Sped ECF")
	@ForeignKey(name = "FK_SECF_PART_EXTERIOR_SPED_ECF")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(final SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}

	@Override
	public String toString() {
		// Prints the class name and hex hashCode; with identificador 5 that ends in "@27a", and
		// every unsaved instance ends in "@275" because a null identificador hashes to 629.
		return super.toString();
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof SecfParticipacaoExterior)) {
			return false;
		}
		// Falls back to identity while either identificador is null, so a new instance is never
		// equal to a separately loaded one.
		if (getIdentificador() == null || ((SecfParticipacaoExterior) other).getIdentificador() == null) {
			return super.equals(other);
		}
		final SecfParticipacaoExterior castOther = (SecfParticipacaoExterior) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder gives 17 times 37 = 629 for a null identificador and 634 for
		// identificador 5, so the hash changes when persist first assigns the identifier.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@ManyToOne
	@JoinColumn(name = "ID_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_SECF_PART_EXTERIOR_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@ManyToOne
	@JoinColumn(name = "ID_SECF_PAIS")
	@DinamycReportMethods(name = "Secf Pais")
	@ForeignKey(name = "FK_SECF_PART_EXTERIOR_SECF_PAIS")
	public SecfPais getPais() {
		return pais;
	}

	public void setPais(SecfPais pais) {
		this.pais = pais;
	}

	@Column(name = "NIF", length = 20)
	@DinamycReportMethods(name = "NIF")
	public String getNif() {
		return nif;
	}

	public void setNif(String nif) {
		this.nif = nif;
	}

	/**
	 * The four indicators are Shorts with no range check here, so any value from -32768 to 32767
	 * is stored as given.
	 */
	@Column(name = "ind_controle")
	@DinamycReportMethods(name = "Indicador Controle")
	public Short getIndicadorControle() {
		return indicadorControle;
	}

	public void setIndicadorControle(Short indicadorControle) {
		this.indicadorControle = indicadorControle;
	}

	@Column(name = "ind_isencao_petroleo")
	@DinamycReportMethods(name = "Indicador Isencao Petroleo")
	public Short getIndicadorIsencaoPetroleo() {
		return indicadorIsencaoPetroleo;
	}

	public void setIndicadorIsencaoPetroleo(Short indicadorIsencaoPetroleo) {
		this.indicadorIsencaoPetroleo = indicadorIsencaoPetroleo;
	}

	@Column(name = "ind_consolidacao")
	@DinamycReportMethods(name = "Indicador Consolidacao")
	public Short getIndicadorConsolidacao() {
		return indicadorConsolidacao;
	}

	public void setIndicadorConsolidacao(Short indicadorConsolidacao) {
		this.indicadorConsolidacao = indicadorConsolidacao;
	}

	@Column(name = "motivo_nao_consolidacao")
	@DinamycReportMethods(name = "Motivo Nao Consolidacao")
	public Short getMotivoNaoConsolidacao() {
		return motivoNaoConsolidacao;
	}

	public void setMotivoNaoConsolidacao(Short motivoNaoConsolidacao) {
		this.motivoNaoConsolidacao = motivoNaoConsolidacao;
	}

	/**
	 * mappedBy makes the child the owner: adding an element to this list does not write the
	 * foreign key unless the child's secfParticipacaoExterior also points to this row.
	 */
	@OneToMany(mappedBy = "secfParticipacaoExterior")
	@Cascade({ CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Secf - Participacoes Exterior Resultado")
	public List<SecfParticipacaoExteriorResultado> getRegistrosX350() {
		return registrosX350;
	}

	/**
	 * The provider calls this with its own collection on load and tracks that instance for orphan
	 * deletion; on a managed entity, replacing it with a different list makes Hibernate reject the
	 * flush, so edit the returned list in place.
	 */
	public void setRegistrosX350(List<SecfParticipacaoExteriorResultado> registrosX350) {
		this.registrosX350 = registrosX350;
	}

	/**
	 * Same mapping as registrosX350, and likewise for the three lists after it: the child owns the
	 * key, every operation cascades with orphan deletion, and each list is loaded by its own
	 * select.
	 */
	@OneToMany(mappedBy = "secfParticipacaoExterior")
	@Cascade({ CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Secf - Demonstrativo Resultado e Impostos Pagos Exterior")
	public List<SecfDemonstrativoResultadoImpostosPagos> getRegistrosX351() {
		return registrosX351;
	}

	public void setRegistrosX351(List<SecfDemonstrativoResultadoImpostosPagos> registrosX351) {
		this.registrosX351 = registrosX351;
	}

	@OneToMany(mappedBy = "secfParticipacaoExterior")
	@Cascade({ CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Secf - Demonstrativo Resultado Regime Caixa")
	public List<SecfDemonstrativoResultadoExteriorRegimeCaixa> getRegistrosX352() {
		return registrosX352;
	}

	public void setRegistrosX352(List<SecfDemonstrativoResultadoExteriorRegimeCaixa> registrosX352) {
		this.registrosX352 = registrosX352;
	}

	@OneToMany(mappedBy = "secfParticipacaoExterior")
	@Cascade({ CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Secf - Demonstrativo Consolidacao")
	public List<SecfDemonstrativoConsolidacao> getRegistrosX353() {
		return registrosX353;
	}

	public void setRegistrosX353(List<SecfDemonstrativoConsolidacao> registrosX353) {
		this.registrosX353 = registrosX353;
	}

	@OneToMany(mappedBy = "secfParticipacaoExterior")
	@Cascade({ CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Secf - Demonstrativo Prejuizo Acumulado")
	public List<SecfDemonstrativoPrejuizoAcumulado> getRegistrosX354() {
		return registrosX354;
	}

	public void setRegistrosX354(List<SecfDemonstrativoPrejuizoAcumulado> registrosX354) {
		this.registrosX354 = registrosX354;
	}

	@OneToMany(mappedBy = "secfParticipacaoExterior")
	@Cascade({ CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Secf - Demonstrativo Rendas Ativas e Passivas")
	public List<SecfDemonstrativoRendaAtivaPassiva> getRegistrosX355() {
		return registrosX355;
	}

	public void setRegistrosX355(List<SecfDemonstrativoRendaAtivaPassiva> registrosX355) {
		this.registrosX355 = registrosX355;
	}
}
