/*
 * Holds one company's fiscal settings for one UnidadeFederativa: the inscritoEstado flag and
 * inscricaoEstadual, the FCP flag and rate, and a list of per-NCM FCP entries. The unique
 * constraint on ID_UF and ID_EMPRESA allows a single row for each pair. Both links load lazily.
 * dataAtualizacao also serves as the optimistic-lock version. The NCM entries are saved and
 * deleted together with this row. Equality uses the identifier once both sides have one and falls
 * back to identity otherwise.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.OneToMany;
import org.hibernate.annotations.Cascade;

@Entity
@Table(name = "DADOS_FISCAIS_UF", uniqueConstraints = { @UniqueConstraint(columnNames = { "ID_UF", "ID_EMPRESA" }, name = "UNQ1_DADOS_FISCAIS_UF") })
@DinamycReportClass(name = "Dados Fiscais UF")
public class DadosFiscaisUF implements Serializable {
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private UnidadeFederativa uf;
	private Short inscritoEstado;
	private String inscricaoEstadual;
	// Both FCP fields start at zero and the NCM list starts empty, so their getters return no null
	// on a fresh instance unless a setter stores one.
	private Short calcularFCP = 0;
	private Double aliquotaFCP = 0.0;
	private List<DadosFiscaisUFNcmFCP> ncmsFCP = new ArrayList<DadosFiscaisUFNcmFCP>();
	
	// Construtores.
	public DadosFiscaisUF() {
		inscritoEstado = 0;
	}
	
	// Getters e Setters.
	@Id
	@Column(name = "ID_DADOS_FISCAIS_UF", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DADOS_FISCAIS_UF")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal (TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	public void setDataCadastro(Date dataCaedastro) {
		this.dataCadastro = dataCaedastro;
	}
	
	// With @Version, Hibernate sets and compares this timestamp on every update. An update made
	// from an older value than the stored one fails with an optimistic-lock exception and does not
	// overwrite the newer change.
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@Version
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	// Lazy fetch means the getter may return a proxy that needs an open session to load.
	@ForeignKey(name = "FK_DADOS_FISCAIS_UF_EMPRESA")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@ForeignKey(name = "FK_DADOS_FISCAIS_UF_UF")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UF", nullable = false)
	@DinamycReportMethods(name = "UF")
	public UnidadeFederativa getUf() {
		return uf;
	}
	
	public void setUf(UnidadeFederativa uf) {
		this.uf = uf;
	}

	@Column(name = "inscrito_estado")
	@DinamycReportMethods(name = "Inscrito Estado")
	public Short getInscritoEstado() {
		return inscritoEstado;
	}

	public void setInscritoEstado(Short inscritoEstado) {
		this.inscritoEstado = inscritoEstado;
	}

	@Column(name = "inscricao_estadual", length = 18)
	@DinamycReportMethods(name = "Inscricao Estadual")
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}
	
	// Metodos equals, hashCode e toString.
	@Override
	public String toString() {
		// Prints the UF's own text when one is set. Otherwise it falls back to Object's
		// class-name-and-hex form, built from the identifier-based hashCode below.
		return getUf() != null ? getUf().toString() : super.toString();
	}
	
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof DadosFiscaisUF)) {
			return false;
		}
		// If either side lacks an id, Object.equals applies, so an unsaved instance equals only
		// itself. Once both ids are set, equal ids mean equal objects even when they are different
		// instances.
		if ((this.getIdentificador() == null) || (((DadosFiscaisUF)other).getIdentificador() == null)) {
			return super.equals(other);
		}
		DadosFiscaisUF castOther = (DadosFiscaisUF) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() {
		// An unsaved instance hashes to 629, which is 17 times 37 with null appended. After id 5
		// is assigned it hashes to 634, so the value changes at that moment.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "CALCULAR_FCP")
	@DinamycReportMethods(name = "Calcular FCP")
	public Short getCalcularFCP() {
		return calcularFCP;
	}

	public void setCalcularFCP(Short calcularFCP) {
		this.calcularFCP = calcularFCP;
	}

	@Column(name = "ALIQUOTA_FCP", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota FCP")
	public Double getAliquotaFCP() {
		return aliquotaFCP;
	}

	public void setAliquotaFCP(Double aliquotaFCP) {
		this.aliquotaFCP = aliquotaFCP;
	}

	// mappedBy puts the foreign key on the DadosFiscaisUFNcmFCP side, so each entry needs its
	// dadosFiscaisUF set to be linked. ALL cascades save and delete to the entries, and
	// DELETE_ORPHAN deletes an entry that is removed from this list.
	@OneToMany(mappedBy = "dadosFiscaisUF", fetch = FetchType.LAZY)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Ncms FCP")
	public List<DadosFiscaisUFNcmFCP> getNcmsFCP() {
		return ncmsFCP;
	}

	public void setNcmsFCP(List<DadosFiscaisUFNcmFCP> ncmsFCP) {
		this.ncmsFCP = ncmsFCP;
	}

}
