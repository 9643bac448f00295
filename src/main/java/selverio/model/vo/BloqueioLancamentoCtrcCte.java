/*
 * Maps one row of table BLOQUEIO_LANCAMENTO_CTRC_CTE: a generated identifier, a lazily loaded
 * Empresa, a start and end date, and a lazily loaded BloqueioGeral. The JPA annotations sit on the
 * getters, so the provider reads and writes state through these getter/setter pairs rather than
 * the fields. The QueryFieldsFinder and DinamycReportMethods annotations attach the display labels
 * shown in quotes to the identifier, the dates and the two references. No method checks the dates
 * against each other or against null.
 */
package selverio.model.vo;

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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "BLOQUEIO_LANCAMENTO_CTRC_CTE")
@DinamycReportClass(name = "Bloqueio Lançamento CRTC/CTE")
public class BloqueioLancamentoCtrcCte implements Serializable {
	
	/**
	 * Null until the provider assigns a value from the GEN_BLOQUEIO_LANC_CTRC_CTE sequence when
	 * the entity is first persisted.
	 */
	private Long identificador;
	private Empresa empresa;
	private Date dataInicial;
	private Date dataFinal;
	private BloqueioGeral bloqueioGeral;
	
	/**
	 * Annotations placed here rather than on the field choose property access for the whole
	 * entity, so any logic added to a getter or setter runs on every load and flush.
	 */
	@Id
	@Column(name = "ID_BLOQUEIO_LANCAMENTO_CTRC_CTE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_BLOQUEIO_LANC_CTRC_CTE")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})	
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}	
	
	
	/**
	 * With lazy fetch this may return an uninitialized proxy whose data loads on first access,
	 * which needs the persistence session to still be open.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name = "FK_bloqueio_lanc_ctrc_cte_emp")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}	
	
	/**
	 * TemporalType.DATE keeps only the calendar day: a value of 14:30 on some day is reloaded as
	 * midnight of that same day.
	 */
	@Column(name = "DATA_INICIAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataInicial", name = "Data Inicial")})
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	/**
	 * Keeps the caller's Date reference as given; Date is mutable, so changing that object later
	 * also changes this entity's state.
	 */
	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Column(name = "DATA_FINAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataFinal", name = "Data Final")})
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	/**
	 * The target type comes from the return type here, and the column id_bloqueio_geral holds the
	 * foreign key to BloqueioGeral.
	 */
	@JoinColumn(name = "id_bloqueio_geral")
	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Bloqueio Geral")
	@ForeignKey(name = "FK_bloqueio_l_ctrc_cte_bl_ger")
	public BloqueioGeral getBloqueioGeral() {
		return bloqueioGeral;
	}

	public void setBloqueioGeral(BloqueioGeral bloqueioGeral) {
		this.bloqueioGeral = bloqueioGeral;
	}		
}
