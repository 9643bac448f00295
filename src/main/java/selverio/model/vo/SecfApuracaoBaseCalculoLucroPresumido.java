/*
 * Maps one row of secf_apur_bc_lucro_presum: a value for a period, tied to a SecfTabelaDinamica
 * row and to its SpedEcf. Annotations on the getters make JPA go through these accessors. Equality
 * and hashing depend only on the generated identificador.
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
@Table(name="secf_apur_bc_lucro_presum")
@QueryClassFinder(name="Secf Apuracao Base Calculo Lucro Presumido")
@DinamycReportClass(name="Secf Apuracao Base Calculo Lucro Presumido")
public class SecfApuracaoBaseCalculoLucroPresumido implements Serializable{

	private Long identificador;
	private SecfTabelaDinamica tabelaDinamica;
	private Date periodo; 
	private Double valor = 0d;
	private SpedEcf spedEcf;

	/**
	 * Null until the provider takes a value from gen_secf_apur_bc_lucro_presum on persist; an id
	 * set by hand is what equals and hashCode then compare.
	 */
	@Id
	@Column(name="id_secf_apur_bc_lucro_presum", nullable=false)
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="gen_secf_apur_bc_lucro_presum")
	@QueryFieldsFinder(fields = {
		@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name="valor", scale=15, precision=2, nullable=false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
	
	/**
	 * Fetched lazily, so the returned SpedEcf may be a provider proxy that needs an open session
	 * before its fields are read.
	 */
	@ManyToOne(targetEntity = SpedEcf.class, fetch=FetchType.LAZY)
	@JoinColumn(name = "id_sped_ecf")
	@DinamycReportMethods(name = "Sped ECF")
	@ForeignKey(name = "FK_SECF_APUR_BC_LUC_PRES_SPED_E")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}

	public String toString() {
		return super.toString();
		
	}
	
	public boolean equals(Object other) {
		if (!(other instanceof SecfApuracaoBaseCalculoLucroPresumido))
			return false;

		// The cast is reached only after the instanceof check, so null or a foreign type returns
		// false. When either side has no id yet, identity comparison decides.
		if (this.getIdentificador() != null && ((SecfApuracaoBaseCalculoLucroPresumido)other).getIdentificador() != null) {
			SecfApuracaoBaseCalculoLucroPresumido castOther = (SecfApuracaoBaseCalculoLucroPresumido) other;

			return new EqualsBuilder().append(this.getIdentificador(),castOther.getIdentificador()).isEquals();
		} else
			return super.equals(other);
	}

	/**
	 * Uses only the identifier, which keeps it consistent with equals once both ids are set.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}
	
	/**
	 * No fetch type is given, so the JPA default of eager fetching applies and the linked table
	 * row loads together with this entity.
	 */
	@ManyToOne
	@JoinColumn(name = "id_secf_tabela_dinamica")
	@DinamycReportMethods(name = "Tabela Dinamica")
	@ForeignKey(name = "FK_SECF_APUR_BC_LUC_PRES_TAB_DI")
	public SecfTabelaDinamica getTabelaDinamica() {
		return tabelaDinamica;
	}

	public void setTabelaDinamica(SecfTabelaDinamica tabelaDinamica) {
		this.tabelaDinamica = tabelaDinamica;
	}

	@Temporal(TemporalType.DATE)
	@Column(name="periodo")
	@DinamycReportMethods(name = "Periodo")
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}
	
	
}
