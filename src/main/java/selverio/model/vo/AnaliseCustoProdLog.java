/*
 * Records when (dataAplicacao) and by which Usuario an AnaliseCustoProd was applied, in table
 * analise_custo_prod_log. This class owns the one-to-one link: its id_analise_custo_prod column is
 * what AnaliseCustoProd.getAnaliseCustoProdLog mirrors through mappedBy. toString turns the stored
 * moment and the user's pessoa name into a one-line label.
 */
package selverio.model.vo;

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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.tools.DateUtil;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "analise_custo_prod_log")
@DinamycReportClass(name = "Analise Custo Producao Log")
public class AnaliseCustoProdLog implements Serializable{

	/**
	 * Only identificador is filled automatically. The date, user and analysis are set by callers
	 * and may all be null, since none of their columns is marked nullable=false.
	 */
	private Long identificador;
	private Date dataAplicacao;
	private Usuario usuario;
	private AnaliseCustoProd analiseCustoProd;


	
	/**
	 * The sequence GEN_analise_custo_prod_log assigns this on persist.
	 */
	@Id
	@Column(name = "ID_analise_custo_prod_log", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_analise_custo_prod_log")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * TIMESTAMP keeps hours, minutes and seconds, which the toString pattern prints.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_aplicacao")
	@DinamycReportMethods(name = "Data Aplicacao")
	public Date getDataAplicacao() {
		return dataAplicacao;
	}

	public void setDataAplicacao(Date dataAplicacao) {
		this.dataAplicacao = dataAplicacao;
	}

	/**
	 * JPA loads a many-to-one eagerly by default, so the Usuario is read with the log unless the
	 * query says otherwise.
	 */
	@ManyToOne
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_ANA_CUSTO_PROD_LOG_USU")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	/**
	 * Owning side of the one-to-one. This column decides which analysis the log belongs to, and
	 * the analysis side only reads it back.
	 */
	@OneToOne
	@JoinColumn(name = "id_analise_custo_prod")
	@DinamycReportMethods(name = "Analise Custo Producao")
	@ForeignKey(name = "FK_ANA_CUSTO_PROD_LOG_ANA_CUSTO")
	public AnaliseCustoProd getAnaliseCustoProd() {
		return analiseCustoProd;
	}

	public void setAnaliseCustoProd(AnaliseCustoProd analiseCustoProd) {
		this.analiseCustoProd = analiseCustoProd;
	}
	
	
	
	/**
	 * Prints an empty user name when usuario or its pessoa is null. With the "HH" pattern the hour
	 * runs 0 to 23.
	 */
	@Override
	public String toString() {
		String nome = (this.getUsuario() != null && this.getUsuario().getPessoa() != null) ? this.getUsuario().getPessoa().getNome() : "";
		return "Data: " + DateUtil.dateToStr(dataAplicacao, "dd/MM/yyyy HH:mm:ss") + " Usu\u00e1rio: " + nome;
	}
	
	
}
