/*
 * Maps one row of VIRADA_TROCA_MEDIDOR as a Hibernate entity. Each row ties a company, a user, an
 * Equipamento and a TipoPontoControle to two groups of Coleta records: a final group and a
 * new-meter group. Each group has its own timestamp and integer value. The groups live in two
 * separate join tables keyed by this entity's id, and saving or deleting the entity carries
 * through to them. All mapping annotations sit on the getters, so Hibernate reads and writes state
 * through the accessor pairs rather than the fields, and equality and hashing rest only on the
 * generated identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "VIRADA_TROCA_MEDIDOR")
@QueryClassFinder(name = "Virada Troca Medidor")
@DinamycReportClass(name = "Virada Troca Medidor")
public class ViradaTrocaMedidor implements Serializable{
	
	/**
	 * Stays null until the entity is persisted and an id is drawn from GEN_VIRADA_TROCA_MEDIDOR;
	 * equals and hashCode depend on it, so the hash of an instance changes at that moment.
	 */
	private Long identificador;
	
	private Date dataCadastro;
	
	private Empresa empresa;
	
	private Usuario usuario;
	
	private Equipamento ativo;
	
	private TipoPontoControle tipoPontoControle;
	
	/**
	 * Starts as an empty list, so a new instance can take Coleta entries through
	 * getColetaFinal().add(...) without a null check; coletaNovoMedidor below follows the same
	 * rule.
	 */
	private List<Coleta> coletaFinal = new ArrayList<Coleta>();
	
	private List<Coleta> coletaNovoMedidor = new ArrayList<Coleta>();
	
	private Timestamp dataHoraColetaFinal;
	
	private Timestamp dataHoraNovoMedidor;
	
	/**
	 * Defaults to 0 rather than null, so a row saved without an explicit reading stores 0 in
	 * VALOR_COLETA_FINAL; valorColetaNovoMedidor and tipo start at 0 the same way.
	 */
	private Integer valorColetaFinal = 0 ;
	
	private Integer valorColetaNovoMedidor =0 ;
	
	private Short tipo = (short) 0;
	
	
	@Id
	@Column(name = "ID_VIRADA_TROCA_MEDIDOR", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_VIRADA_TROCA_MEDIDOR")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day set here is dropped on
	 * the way to DATA_CADASTRO; the column is declared not-null, so it must be set before the
	 * first save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * Required link; lazy fetch means the Empresa is loaded on first access, which needs an open
	 * session once the entity has been read from the database.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_VIRADA_TROCA_MEDIDOR_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "ID_USUARIO")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_VIRADA_TROCA_MEDIDOR_USU")
	public Usuario getUsuario() {
		return usuario;
	}
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	/**
	 * The finder entries let searches filter on the equipment's nome and codigo through this lazy
	 * association.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ATIVO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ativo.nome", name = "Ativo"),
			@QueryFieldFinder(field = "ativo.codigo", name = "Codigo Novo Ativo")})
	@DinamycReportMethods(name = "Ativo")
	@ForeignKey(name = "FK_VIRADA_TROCA_MEDIDOR_ATV")
	public Equipamento getAtivo() {
		return ativo;
	}
	
	public void setAtivo(Equipamento ativo) {
		this.ativo = ativo;
	}
	
	
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_PONTO_CONTROLE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tipoPontoControle.descricao", name = "Tipo Ponto Controle") })
	@DinamycReportMethods(name = "Tipo Ponto Controle")
	@ForeignKey(name = "FK_VIRADA_TROCA_MEDIDOR_PON")
	public TipoPontoControle getTipoPontoControle() {
		return tipoPontoControle;
	}
	public void setTipoPontoControle(TipoPontoControle tipoPontoControle) {
		this.tipoPontoControle = tipoPontoControle;
	}
	
	/**
	 * With SAVE_UPDATE, MERGE and ALL, saving or deleting this entity carries through to each
	 * Coleta in the list; DELETE_ORPHAN deletes a Coleta itself from the database once it is
	 * removed from the list, not just its row in VIR_TRO_COLETA_FINAL.
	 */
	@OneToMany
	@Cascade({CascadeType.MERGE, CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@JoinTable(name = "VIR_TRO_COLETA_FINAL", joinColumns = @JoinColumn(name = "ID_VIRADA_TROCA_MEDIDOR"), 
			inverseJoinColumns = @JoinColumn(name = "ID_COLETA_FINAL"))
	@DinamycReportMethods(name = "Coletas Finais")
	@ForeignKey(name = "FK_VIR_TRO_COL_FIn_tr_med", inverseName = "FK_VIR_TRO_COL_FIn_col")
	public List<Coleta> getColetaFinal() {
		return coletaFinal;
	}
	/**
	 * Because of orphan deletion, change a loaded instance's list in place; Hibernate can reject a
	 * flush when the collection it loaded is replaced by a different list object.
	 */
	public void setColetaFinal(List<Coleta> coletaFinal) {
		this.coletaFinal = coletaFinal;
	}
	
	/**
	 * Same cascade and orphan rules as the final group, but kept in its own join table
	 * VIR_TRO_COLETA_NOVO_MEDIDOR, so entries of the two lists never share a link table.
	 */
	@OneToMany
	@Cascade({CascadeType.MERGE, CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@JoinTable(name = "VIR_TRO_COLETA_NOVO_MEDIDOR", joinColumns = @JoinColumn(name = "ID_VIRADA_TROCA_MEDIDOR"), 
			inverseJoinColumns = @JoinColumn(name = "ID_COLETA_NOVO_MEDIDOR"))
	@DinamycReportMethods(name = "Coletas Novos Medidores")
	@ForeignKey(name = "FK_VIR_TR_COL_N_MED_v_t_m", inverseName = "FK_VIR_TR_COL_N_MED_col")
	public List<Coleta> getColetaNovoMedidor() {
		return coletaNovoMedidor;
	}
	public void setColetaNovoMedidor(List<Coleta> coletaNovoMedidor) {
		this.coletaNovoMedidor = coletaNovoMedidor;
	}
	
	/**
	 * Holds date and time in DATA_COLETA_FINAL, unlike dataCadastro, which keeps the date only.
	 */
	@Column(name="DATA_COLETA_FINAL")
	@DinamycReportMethods(name = "Data Hora Coleta Final")
	public Timestamp getDataHoraColetaFinal() {
		return dataHoraColetaFinal;
	}
	public void setDataHoraColetaFinal(Timestamp dataHoraColetaFinal) {
		this.dataHoraColetaFinal = dataHoraColetaFinal;
	}
	
	

	@Column(name="DATA_COLETA_NOVO_MEDIDOR")
	@DinamycReportMethods(name = "Data Hora Novo Medidor")
	public Timestamp getDataHoraNovoMedidor() {
		return dataHoraNovoMedidor;
	}
	public void setDataHoraNovoMedidor(Timestamp dataHoraNovoMedidor) {
		this.dataHoraNovoMedidor = dataHoraNovoMedidor;
	}
	
	@Column(name="VALOR_COLETA_FINAL")
	@DinamycReportMethods(name = "Valor Coleta Final")
	public Integer getValorColetaFinal() {
		return valorColetaFinal;
	}
	public void setValorColetaFinal(Integer valorColetaFinal) {
		this.valorColetaFinal = valorColetaFinal;
	}
	
	

	@Column(name="VALOR_COLETA_NOVO_MEDIDOR")
	@DinamycReportMethods(name = "Valor Coleta Novo Medidor")
	public Integer getValorColetaNovoMedidor() {
		return valorColetaNovoMedidor;
	}
	public void setValorColetaNovoMedidor(Integer valorColetaNovoMedidor) {
		this.valorColetaNovoMedidor = valorColetaNovoMedidor;
	}
	

	@Column(name = "Tipo")
	@DinamycReportMethods(name = "Tipo")
	public Short getTipo() {
		return tipo;
	}
	public void setTipo(Short tipo) {
		this.tipo = tipo;
	}
	
	/**
	 * Returns an empty string when ativo is null. Because the association is lazy, it can
	 * also need an open session to load.
	 */
	@Override
	public String toString() {
		return ativo != null ? ativo.toString() : "";
	}

	/**
	 * Compares only identificador and reads it through the getters, so two loaded copies of the
	 * same row are equal even when one is a Hibernate proxy; when both ids are null, EqualsBuilder
	 * treats the pair as equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ViradaTrocaMedidor))
			return false;

		ViradaTrocaMedidor castOther = (ViradaTrocaMedidor) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built from the same single field as equals, so the two agree; the value for an instance
	 * changes when its null id is replaced at persist time.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	

}
