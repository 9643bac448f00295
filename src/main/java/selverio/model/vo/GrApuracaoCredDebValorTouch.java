/*
 * Maps one link row in gr_apu_cred_deb_valor_touch that joins an ItemGrupoApuracaoVlrContSistemas
 * to a CreditoDebitoValorTouch, each through its own foreign key. There is no equals or hashCode
 * override, so instances compare by object identity, and copies of the same row from different
 * sessions are not equal.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "gr_apu_cred_deb_valor_touch")
@QueryClassFinder(name = "Gr. Ap. Credito Debito Valor Touch")
@DinamycReportClass(name = "Gr. Ap. Credito Debito Valor Touch")
public class GrApuracaoCredDebValorTouch implements Serializable {

	/**
	 * Null until Hibernate draws it from the GEN_gr_apu_cred_deb_valor_touch sequence on persist.
	 */
	private Long identificador;	
	private ItemGrupoApuracaoVlrContSistemas itemGrupoApuracao;
	private CreditoDebitoValorTouch creditoDebitoValor;	
	
	@Id
	@Column(name = "id_gr_ap_cred_deb_valor_touch", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_gr_apu_cred_deb_valor_touch")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Both associations use the JPA default of eager loading, so reading a link row also loads
	 * both ends. Neither join column is declared non-null, so either side may be empty in a stored
	 * row.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_it_gr_apuracao_vlr_cont_sis")
	@DinamycReportMethods(name = "Cliente Contato Sistemas")
	@ForeignKey(name = "FK_GR_APU_CRED_DEB_VALOR_T_IT")
	public ItemGrupoApuracaoVlrContSistemas getItemGrupoApuracao() {
		return itemGrupoApuracao;
	}
	
	public void setItemGrupoApuracao(ItemGrupoApuracaoVlrContSistemas itemGrupoApuracao) {
		this.itemGrupoApuracao = itemGrupoApuracao;
	}
	
	@ManyToOne
	@JoinColumn(name = "ID_Credito_debito_valor")
	@DinamycReportMethods(name = "Credito ou Debito valor")
	@ForeignKey(name = "FK_GR_APU_CREDDEB_VLR_TOUCH_C_D")
	public CreditoDebitoValorTouch getCreditoDebitoValor() {
		return creditoDebitoValor;
	}
	
	public void setCreditoDebitoValor(CreditoDebitoValorTouch creditoDebitoValor) {
		this.creditoDebitoValor = creditoDebitoValor;
	}
	
	
	
		
}
