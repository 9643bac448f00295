/*
 * Maps a saved batch that groups ProvisaoFerias records for one Empresa over a period, stored in
 * INTEGRACAO_PROV_FERIAS, with the provisions linked through a separate join table. Hibernate
 * accesses state through the annotated getters, because @Id is placed on a getter. The
 * sequence-generated identificador decides equality and hashing, toString shows the period, and
 * the version timestamp protects against lost concurrent updates.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "INTEGRACAO_PROV_FERIAS")
@DinamycReportClass(name = "Integracao Provisao Ferias")
public class IntegracaoProvisaoFerias implements Serializable {

	/**
	 * Null before persisting; once the sequence fills it, equals and hashCode compare by it.
	 */
	private Long identificador;
	/**
	 * Initialised empty, so a new batch can collect provisions at once.
	 */
	private List<ProvisaoFerias> provisaoFerias = new ArrayList<ProvisaoFerias>();
	private Date periodoInicial;
	private Date periodoFinal;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	
	/**
	 * No-arg constructor that JPA uses to build instances from rows.
	 */
	public IntegracaoProvisaoFerias(){
		
	}

	@Id
	@Column(name = "ID_INTEGRACAO_PROV_FERIAS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INTEGRACAO_PROV_FERIAS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * The join table holds the link, so provisions need no reference back to the batch. Persist,
	 * merge and save-update cascade to the listed ProvisaoFerias. Deletes do not cascade, so
	 * removing an entry or deleting the batch drops only its join rows.
	 */
	@OneToMany(targetEntity=ProvisaoFerias.class)
	@Cascade(value={CascadeType.MERGE,CascadeType.PERSIST,CascadeType.SAVE_UPDATE})
	@JoinTable(name = "INTEGRACAO_PROV_FERIAS_PROVISOE", 
			joinColumns = { @JoinColumn(name = "ID_INTEGRACAO_PROV_FERIAS") }, 
			inverseJoinColumns = { @JoinColumn(name ="ID_PROVISAO_FERIAS") })
	@DinamycReportMethods(name = "Provisoes Ferias")
	@ForeignKey(name="FK_INTEGRACAO_PROV_FERIAS_INTEG",inverseName="FK_INTEGRACAO_PROV_FERIAS_PROV")
	public List<ProvisaoFerias> getProvisaoFerias() {
		return provisaoFerias;
	}
	
	public void setProvisaoFerias(List<ProvisaoFerias> provisaoFerias) {
		this.provisaoFerias = provisaoFerias;
	}
	
	@Column(name = "periodo_inicial")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodoInicial", name = "Periodo Inicial") })
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Periodo Inicial")
	public Date getPeriodoInicial() {
		return periodoInicial;
	}
	
	public void setPeriodoInicial(Date periodoInicial) {
		this.periodoInicial = periodoInicial;
	}
	
	/**
	 * Mapped as a SQL DATE, so only the calendar day is stored.
	 */
	@Column(name = "periodo_final")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodoFinal", name = "Periodo Final") })
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Periodo Final")
	public Date getPeriodoFinal() {
		return periodoFinal;
	}
	
	public void setPeriodoFinal(Date periodoFinal) {
		this.periodoFinal = periodoFinal;
	}
	
	/**
	 * Fetched lazily on first access, which requires the session that loaded this batch to be
	 * open.
	 */
	@ManyToOne(fetch = FetchType.LAZY,targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_INTEGRACAO_PROV_FERIAS_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Version column: each update sets a new timestamp, and an update carrying a stale one fails,
	 * which prevents one writer from silently overwriting another.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Prints the period as "<start> a <end>", with each date formatted by DateUtil.dateToStr.
	 */
	public String toString(){
		return DateUtil.dateToStr(getPeriodoInicial()) + " a " + DateUtil.dateToStr(getPeriodoFinal());
	}

	public boolean equals(Object other) {
		if (!(other instanceof IntegracaoProvisaoFerias)) {
			return false;
		}
		// If either side is still unsaved, identity comparison applies. An unsaved batch therefore
		// equals only itself, even if another has the same dates and company.
		if(this.getIdentificador() == null || ((IntegracaoProvisaoFerias) other).getIdentificador() == null){
			return super.equals(other);
		}
		IntegracaoProvisaoFerias castOther = (IntegracaoProvisaoFerias) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Two instances with equal ids get equal hashes. Since the id arrives at persist time, the
	 * hash shifts then, so avoid keeping unsaved instances in hash-based collections across a
	 * save.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
