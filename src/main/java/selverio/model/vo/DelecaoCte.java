/*
 * Maps a delecao_cte row as a JPA entity that records a CTe deletion: the owning Empresa, the day
 * it was recorded, a text of the CTe data and the reason given. It holds no logic, and the
 * provider fills and reads it through the annotated getters and their setters. Because equals and
 * hashCode are not overridden, two instances are equal only when they are the same object.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="delecao_cte")
@QueryClassFinder(name = "Delecao de CTe")
@DinamycReportClass(name = "Delecao de CTe")
public class DelecaoCte implements Serializable {

	/**
	 * Stays null until GEN_delecao_cte supplies a value on persist.
	 */
	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private String dadosCte;
	private String motivoDelecao;
	
	@Id
	@Column(name="ID_delecao_cte", nullable=false)
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(sequenceName="GEN_delecao_cte", name="sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	/**
	 * id_empresa is not declared nullable=false, so a row may be stored without a company.
	 */
	@ManyToOne
	@JoinColumn(name="id_empresa")
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name="FK_delecao_cte_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	/**
	 * TemporalType.DATE stores only the day, so any time of day in the Date is dropped.
	 */
	@Column(name="data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * Holds at most 500 characters, the same limit as dadosCte. Nothing in the class enforces it
	 * before the database does.
	 */
	@Column(name="motivo_delecao", length=500)
	@DinamycReportMethods(name="Motivo Delecao")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "motivoDelecao", name = "Motivo Delecao")})
	public String getMotivoDelecao() {
		return motivoDelecao;
	}
	public void setMotivoDelecao(String motivoDelecao) {
		this.motivoDelecao = motivoDelecao;
	}
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dadosCte", name = "Dados Cte")})
	@Column(name="dados_cte", length=500)
	@DinamycReportMethods(name="Dados Cte")
	public String getDadosCte() {
		return dadosCte;
	}
	public void setDadosCte(String dadosCte) {
		this.dadosCte = dadosCte;
	}
	

}
