/*
 * Maps one row of secf_inf_comp_custo_luc_real: a single amount for a date, linked to a SpedEcf
 * record and to a SecfTabelaDinamica entry. Because the annotations sit on the getters, JPA uses
 * property access, and the class performs no calculation. Equality and hashing follow the
 * sequence-generated id and fall back to reference identity before the first save.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "secf_inf_comp_custo_luc_real")
@QueryClassFinder(name = "Secf Informativo Composicao Custos - Lucro Real")
@DinamycReportClass(name = "Secf Informativo Composicao Custos - Lucro Real")
public class SecfInfComposicaoCustosLucroReal implements Serializable {

	private Long identificador;
	private SecfTabelaDinamica tabelaDinamica;
	private Date periodo;
	/**
	 * This starts at 0.0 because the valor column is declared nullable = false; a new instance is
	 * storable even if valor is never set.
	 */
	private Double valor = 0.0;
	private SpedEcf spedEcf;
	
	/**
	 * Ids come from gen_secf_inf_comp_custo_lc_real on persist, and until then identificador is
	 * null.
	 */
	@Id
	@Column(name = "id_secf_inf_comp_custo_luc_real", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_secf_inf_comp_custo_lc_real")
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
	
	/**
	 * This relation is lazy: the SpedEcf is fetched on first access, which needs an open session.
	 */
	@ManyToOne(targetEntity = SpedEcf.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_sped_ecf")
	@DinamycReportMethods(name = "Sped ECF")
	@ForeignKey(name = "FK_SECF_INF_COMP_C_LUC_SPED")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SecfInfComposicaoCustosLucroReal)) {
			return false;
		}

		// When either id is null, only reference identity counts, so two new rows with the same
		// period and value are distinct.
		if (this.getIdentificador() == null || ((SecfInfComposicaoCustosLucroReal) other).getIdentificador() == null) {
			return super.equals(other);
		}

		SecfInfComposicaoCustosLucroReal castOther = (SecfInfComposicaoCustosLucroReal) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * This hashes the same id that equals compares, so equal entities hash alike. The hash changes
	 * once persisting assigns the id.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@ManyToOne
	@JoinColumn(name = "id_secf_tabela_dinamica")
	@DinamycReportMethods(name = "Tabela Dinamica")
	@ForeignKey(name = "FK_SECF_INF_COMP_C_LUC_TAB_DIN")
	public SecfTabelaDinamica getTabelaDinamica() {
		return tabelaDinamica;
	}

	public void setTabelaDinamica(SecfTabelaDinamica tabelaDinamica) {
		this.tabelaDinamica = tabelaDinamica;
	}

	/**
	 * TemporalType.DATE stores the day only, so any time of day on the Date is dropped when saved.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "periodo")
	@DinamycReportMethods(name = "Periodo")
	public Date getPeriodo() {
		return periodo;
	}

	/**
	 * This keeps the caller's Date reference, so mutating that Date later changes this entity's
	 * period too.
	 */
	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}
}
