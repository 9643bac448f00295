/*
 * Maps the BLOQUEIO_COMUNICADO_PRODUCAO table as a JPA entity holding a single block date for an
 * Empresa and a link to a BloqueioGeral. It is also the inverse side of a one-to-one with
 * IntegracaoComunicadoProducao. Annotations on getters give property access. Instances compare by
 * identity, since equals is not overridden.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="BLOQUEIO_COMUNICADO_PRODUCAO")
@DinamycReportClass(name="Bloqueio de Comunicado Producao")
public class BloqueioComProducao implements Serializable{

	private Long identificador;
	private Date dataBloqueio;
	private Empresa empresa;
	private IntegracaoComunicadoProducao integracaoComunicadoProducao;
	 private BloqueioGeral bloqueioGeral;
	
	
	/**
	 * The key comes from sequence GEN_BLOQUEIO_COMUNICADO_PRODUCA on persist. This sequence name
	 * is not the table name and must match the database object exactly.
	 */
	@Id
	@Column(name="ID_BLOQUEIO_COMUNICADO_PRODUCAO")
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_BLOQUEIO_COMUNICADO_PRODUCA")
	@QueryFieldsFinder(fields={
	@QueryFieldFinder(field="identificador", name="Identificador")
	})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	/**
	 * Stored as a date only, so the time of day is dropped.
	 */
	@Column(name="DATA_bloqueio")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields={
	@QueryFieldFinder(field="dataBloqueio", name="Data Bloqueio")
	})
	@DinamycReportMethods(name="Data Bloqueio")
	public Date getDataBloqueio() {
		return dataBloqueio;
	}
	public void setDataBloqueio(Date dataBloqueio) {
		this.dataBloqueio = dataBloqueio;
	}
	
	/**
	 * Loaded lazily on first access through column ID_EMPRESA.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_EMPRESA")
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name = "FK_bloqueio_com_prod_empresa")		
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Inverse side: the foreign key belongs to the bloqueioComProducao property of
	 * IntegracaoComunicadoProducao, so only setting that property writes the link. Setting this
	 * one alone changes nothing in the database. No fetch type is given, so the JPA default for
	 * one-to-one, eager, applies.
	 */
	@OneToOne(mappedBy="bloqueioComProducao")
	@DinamycReportMethods(name="Integracao Comunicado Producao")
	public IntegracaoComunicadoProducao getIntegracaoComunicadoProducao() {
		return integracaoComunicadoProducao;
	}
	public void setIntegracaoComunicadoProducao(IntegracaoComunicadoProducao integracaoComunicadoProducao) {
		this.integracaoComunicadoProducao = integracaoComunicadoProducao;
	}
	
	/**
	 * Lazily loaded reference through column id_bloqueio_geral.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_bloqueio_geral")
	@DinamycReportMethods(name="Bloqueio Geral")
	@ForeignKey(name = "FK_bloqueio_com_prod_bloq_geral")	
	public BloqueioGeral getBloqueioGeral() {
		return bloqueioGeral;
	}
	public void setBloqueioGeral(BloqueioGeral bloqueioGeral) {
		this.bloqueioGeral = bloqueioGeral;
	}	

}
