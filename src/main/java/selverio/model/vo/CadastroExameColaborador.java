/*
 * Maps a cadastro_exame_colaborador row to a Hibernate entity that records one exam for a
 * Colaborador. It holds the exam's ClassificacaoRotinaPeriodica, its code and date, the
 * laboratory, and the physician, whose registration state is a UnidadeFederativa. All three
 * associations load lazily, and the mapping annotations sit on the getters, so the provider reads
 * and writes through these accessors. Equality and hashing rest only on the generated
 * identificador, and toString shows the classification's description, guarding against a missing
 * or unloadable association.
 */
package selverio.model.vo;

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
import org.hibernate.LazyInitializationException;
import org.hibernate.annotations.ForeignKey;

@Entity 
@Table(name = "cadastro_exame_colaborador")
@DinamycReportClass(name = "Cadastro Exame Colaborador")
public class CadastroExameColaborador implements Serializable{

	private Long identificador;
	private ClassificacaoRotinaPeriodica classificacaoRotina;
	private Colaborador colaborador;
	/**
	 * Starts at 0 on a new instance; the setter stores any value, including null.
	 */
	private Short exameDemissional = 0;
	private String codigoExame;
	private Date dataExame;
	/**
	 * The column holds up to 14 characters, and nothing here checks the length or format, so a
	 * longer value is caught only by the database, if at all.
	 */
	private String cnpjLaboratorio;
	private String nomeLaboratorio;
	private String nomeMedico;
	private String crm;
	/**
	 * A lazy association, like classificacaoRotina and colaborador, so reading its fields outside
	 * an open session can throw LazyInitializationException.
	 */
	private UnidadeFederativa ufCrm;
	
	
	@Id
	@Column (name="ID_CADASTRO_EXAME", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CADASTRO_EXAME")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}   
	
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=ClassificacaoRotinaPeriodica.class)
	@JoinColumn (name="id_classificacao_rotina")
	@DinamycReportMethods(name = "Classificação Rotina Periodica")
	@ForeignKey(name="FK_CADASTRO_EXAME_ROTINA_PERIOD")
	public ClassificacaoRotinaPeriodica getClassificacaoRotina() {
		return classificacaoRotina;
	}
	
	public void setClassificacaoRotina(ClassificacaoRotinaPeriodica classificacaoRotina) {
		this.classificacaoRotina = classificacaoRotina;
	}
	
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=Colaborador.class)
	@JoinColumn(name="id_colaborador")
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name="fk_cadastro_exame_colaborador")
	public Colaborador getColaborador() {
		return colaborador;
	}
	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}
	
	@Column(name="exame_demissional")
	@DinamycReportMethods(name = "Exame Demissional")
	public Short getExameDemissional() {
		return exameDemissional;
	}
	
	public void setExameDemissional(Short exameDemissional) {
		this.exameDemissional = exameDemissional;
	}
	
	@Column(name="codigo_exame", length=45)
	@DinamycReportMethods(name = "Codigo Exame")
	public String getCodigoExame() {
		return codigoExame;
	}
	
	public void setCodigoExame(String codigoExame) {
		this.codigoExame = codigoExame;
	}
	
	@Column(name="data_exame")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data do Exame")
	public Date getDataExame() {
		return dataExame;
	}
	
	public void setDataExame(Date dataExame) {
		this.dataExame = dataExame;
	}
	
	@Column(name="cnpj_laboratorio", length=14)
	@DinamycReportMethods(name = "Cnpj Laboratorio")
	public String getCnpjLaboratorio() {
		return cnpjLaboratorio;
	}
	public void setCnpjLaboratorio(String cnpjLaboratorio) {
		this.cnpjLaboratorio = cnpjLaboratorio;
	}
	
	@Column(name="nome_laboratorio", length=100)
	@DinamycReportMethods(name = "Nome Laboratorio")
	public String getNomeLaboratorio() {
		return nomeLaboratorio;
	}
	public void setNomeLaboratorio(String nomeLaboratorio) {
		this.nomeLaboratorio = nomeLaboratorio;
	}
	
	@Column(name="nome_medico", length=100)
	@DinamycReportMethods(name = "Nome Medico")
	public String getNomeMedico() {
		return nomeMedico;
	}
	
	public void setNomeMedico(String nomeMedico) {
		this.nomeMedico = nomeMedico;
	}
	
	@Column(name="crm", length=50)
	@DinamycReportMethods(name = "Crm Medico")
	public String getCrm() {
		return crm;
	}
	
	public void setCrm(String crm) {
		this.crm = crm;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = UnidadeFederativa.class)
	@JoinColumn(name = "id_uf_crm")
	@DinamycReportMethods(name = "Uf Crm")
	@ForeignKey(name="fk_exame_colaborador_uf_crm")
	public UnidadeFederativa getUfCrm() {
		return ufCrm;
	}
	
	public void setUfCrm(UnidadeFederativa ufCrm) {
		this.ufCrm = ufCrm;
	}
	
	@Override
	public String toString() {
		// This returns an empty string when classificacaoRotina is null. It may load the lazy
		// association, and returns an empty string if that cannot happen outside a session.
		if (classificacaoRotina == null)
			return "";
		try {
			// getDescricao is the call that initialises a proxy, which is why it is the call
			// inside the try.
			return classificacaoRotina.getDescricao();
		} catch (LazyInitializationException e) {
			return "";
		}
	}
	
	@Override
	public boolean equals(Object other){
		// The instanceof test rejects null and still accepts Hibernate proxy subclasses; the id is
		// read through the getter so that a proxy answers with its real id.
		if(!(other instanceof CadastroExameColaborador))
			return false;
		CadastroExameColaborador castOther = (CadastroExameColaborador) other;
		// Only identifiers are compared, so two unsaved exams with null ids are equal to each
		// other, whatever their other fields hold.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode(){
		// Hashes the identifier alone, to match equals; the value changes once persist assigns the
		// id, so a new instance placed in a hash-based set before saving may not be found
		// afterwards.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
