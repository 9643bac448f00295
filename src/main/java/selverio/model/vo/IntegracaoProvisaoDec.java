/*
 * Maps a saved batch that groups ProvisaoDec records for one Empresa over a period, stored in
 * INTEGRACAO_PROV_DEC, with the provisions linked through the INTEGRACAO_PROV_DEC_PROVISOES join
 * table. Because @Id sits on a getter, Hibernate reads and writes state through the getters and
 * setters, so mapping annotations belong on getters and not on fields. Identity comes from the
 * sequence-generated identificador: equals and hashCode both use it, and toString prints the
 * period. The version timestamp guards against concurrent updates.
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
@Table(name = "INTEGRACAO_PROV_DEC")
@DinamycReportClass(name = "Integracao Provisao Decimo Terceiro")
public class IntegracaoProvisaoDec implements Serializable {

	/**
	 * Stays null until the entity is persisted and the sequence assigns a value; equals and
	 * hashCode depend on this.
	 */
	private Long identificador;
	/**
	 * Starts as an empty list, so provisions can be added to a new batch without a null check.
	 */
	private List<ProvisaoDec> provisaoDec = new ArrayList<ProvisaoDec>();
	private Date periodoInicial;
	private Date periodoFinal;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	
	/**
	 * JPA needs this no-arg constructor to instantiate the entity when it loads rows.
	 */
	public IntegracaoProvisaoDec(){
		
	}

	@Id
	@Column(name = "ID_INTEGRACAO_PROV_DEC")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INTEGRACAO_PROV_DEC")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * One-way one-to-many through a join table. Saving or merging the batch also saves or merges
	 * each listed provision. There is no delete cascade, so removing a provision or deleting the
	 * batch affects only the join rows and leaves the ProvisaoDec rows in place.
	 */
	@OneToMany(targetEntity=ProvisaoDec.class)
	@Cascade(value={CascadeType.MERGE,CascadeType.PERSIST,CascadeType.SAVE_UPDATE})
	@JoinTable(name = "INTEGRACAO_PROV_DEC_PROVISOES", 
			joinColumns = { @JoinColumn(name = "ID_INTEGRACAO_PROV_DEC") }, 
			inverseJoinColumns = { @JoinColumn(name ="ID_PROVISAO_DEC") })
	@DinamycReportMethods(name = "Provisoes Decimo Terceiro")
	@ForeignKey(name="FK_INTEGRACAO_PROV_DEC_INTEG",inverseName="FK_INTEGRACAO_PROV_DEC_PROV")
	public List<ProvisaoDec> getProvisaoDec() {
		return provisaoDec;
	}
	
	public void setProvisaoDec(List<ProvisaoDec> provisaoDec) {
		this.provisaoDec = provisaoDec;
	}
	
	/**
	 * Stored as a SQL DATE, so any time of day on the value is dropped on save.
	 */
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
	 * Loaded lazily as a proxy, so reading its fields needs an open Hibernate session.
	 */
	@ManyToOne(fetch = FetchType.LAZY,targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_INTEGRACAO_PROV_DEC_EMP")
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
	 * Optimistic-lock column: Hibernate sets it on each update and rejects an update whose
	 * timestamp no longer matches the row. Merges of detached copies must keep the value that was
	 * loaded.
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
	 * Joins the two formatted dates with " a ", giving "<start> a <end>".
	 */
	public String toString(){
		return DateUtil.dateToStr(getPeriodoInicial()) + " a " + DateUtil.dateToStr(getPeriodoFinal());
	}

	public boolean equals(Object other) {
		if (!(other instanceof IntegracaoProvisaoDec)) {
			return false;
		}
		// Unsaved instances have no id, so this falls back to Object identity. Two unsaved batches
		// are equal only when they are the same instance, and an unsaved batch never equals a
		// saved one.
		if(this.getIdentificador() == null || ((IntegracaoProvisaoDec) other).getIdentificador() == null){
			return super.equals(other);
		}
		IntegracaoProvisaoDec castOther = (IntegracaoProvisaoDec) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash uses only the id, so it changes when the sequence assigns one. Put instances into
	 * hash-based sets or maps only after they are persisted.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
