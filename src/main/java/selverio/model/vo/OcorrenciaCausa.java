/*
 * Persists one link of an Ocorrencia to a Causa and a ServicoProcedimento for an Empresa, in table
 * OCORRENCIA_CAUSA, with a registration date. All four references are lazy with non-null join
 * columns, so each must be set before saving. toString, equals and hashCode go through the
 * ocorrencia field alone, so two links to the same Ocorrencia with different causes count as
 * equal. Ocorrencia defines no equals, so this comes down to sharing the same Ocorrencia object.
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

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table (name = "OCORRENCIA_CAUSA")
@QueryClassFinder(name = "Ocorrencia Causa")
@DinamycReportClass(name = "Ocorrencia Causa")
public class OcorrenciaCausa implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private Ocorrencia ocorrencia;
	private Causa causa;
	private ServicoProcedimento servicoProcedimento;
	
	
	@Id
	@Column(name = "ID_OCORRENCIA_CAUSA", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OCORRENCIA_CAUSA")
	@QueryFieldsFinder(fields = {@QueryFieldFinder (field = "identificador",
	name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	
	// Only the date part is stored.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	
	@ManyToOne (fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods (name = "Empresa")
	@ForeignKey (name = "FK_OCORRENCIA_CAUSA_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	
	// A required link, and this class's display and equality both depend on it being set.
	@ManyToOne (fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_OCORRENCIA", nullable = false)
	@DinamycReportMethods (name = "Ocorrencia")
	@ForeignKey (name = "FK_OCORRENCIA_CAUSA_OCORR")
	public Ocorrencia getOcorrencia() {
		return ocorrencia;
	}
	public void setOcorrencia(Ocorrencia ocorrencia) {
		this.ocorrencia = ocorrencia;
	}
	
	
	@ManyToOne (fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CAUSA", nullable = false)
	@DinamycReportMethods (name = "Causa")
	@ForeignKey (name = "FK_OCORRENCIA_CAUSA_CAUSA")
	public Causa getCausa() {
		return causa;
	}
	public void setCausa(Causa causa) {
		this.causa = causa;
	}
	
	
	// Required like the other links, but not part of equality.
	@ManyToOne (fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SERVICO_PROCEDIMENTO", nullable = false)
	@DinamycReportMethods (name = "Causa")
	@ForeignKey (name = "FK_OCORRENCIA_CAUSA_SERV_PROC")
	public ServicoProcedimento getServicoProcedimento() {
		return servicoProcedimento;
	}
	public void setServicoProcedimento(ServicoProcedimento servicoProcedimento) {
		this.servicoProcedimento = servicoProcedimento;
	}
		
	@Override
	public String toString() {
		// Reads the field directly, so this throws NullPointerException while ocorrencia is unset.
		// Ocorrencia does not override toString, so the text is Object's default form.
		return ocorrencia.toString();
	}
	
	@Override
	public boolean equals(Object obj) { 
		if (!(obj instanceof OcorrenciaCausa)) 
			return false;
		OcorrenciaCausa lhs = (OcorrenciaCausa) obj;
		// Calls equals on this instance's ocorrencia, so the receiver must have one set. The
		// argument's may be null, which gives false. Causa and ServicoProcedimento are never
		// compared.
		if(ocorrencia.equals(lhs.getOcorrencia()))
				return true;
		return false;
	}
	
	@Override
	public int hashCode() {
		// The hash is built from the occurrence, like equality above.
		return new HashCodeBuilder().append(ocorrencia).toHashCode();
	}
}
