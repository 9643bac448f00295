/*
 * Holds one Short value for each of the register codes 1100 to 1980 for a single SpedFiscal,
 * stored in outras_inf_sped and tied one-to-one to that SpedFiscal through id_sped_fiscal. Every
 * register field starts at 0, so a freshly built instance persists a value in every register
 * column even when no setter is called. The mapping sits on the getters, so JPA takes property
 * names from the accessor names.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="outras_inf_sped")
@DinamycReportClass(name="Outras Informacoes Sped")
public class OutrasInfSpedFiscal implements Serializable{
	
	/**
	 * The property is spelled identficador as it stands, and JPA derives that name from
	 * getIdentficador, so queries and report paths must use this exact spelling.
	 */
	private Long identficador;
	
	private Short reg1100 = 0;
	private Short reg1200 = 0;
	private Short reg1300 = 0;
	private Short reg1390 = 0;
	private Short reg1400 = 0;
	private Short reg1500 = 0;
	private Short reg1600 = 0;
	private Short reg1700 = 0;
	private Short reg1800 = 0;
	private SpedFiscal spedFiscal;
	private Short reg1250 = 0;
	private Short reg1601 = 0;
	private Short reg1960 = 0;
	private Short reg1970 = 0;
	private Short reg1980 = 0;

	/**
	 * The GEN_outras_inf_sped sequence assigns this on first persist, so the value is null on an
	 * instance that has not been saved.
	 */
	@Id
	@Column(name="ID_outras_inf_sped")
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName="GEN_outras_inf_sped")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentficador() {
		return identficador;
	}

	public void setIdentficador(Long identficador) {
		this.identficador = identficador;
	}
	
	/**
	 * The report label phrases the register as a question about the period, and registers 1200
	 * through 1800 below follow the same pattern with their own labels.
	 */
	@Column(name="reg_1100")
	@DinamycReportMethods(name = "Reg. 1100 - Ocorreu averbação (conclusão) de exportação no período")
	public Short getReg1100() {
		return reg1100;
	}

	public void setReg1100(Short reg1100) {
		this.reg1100 = reg1100;
	}
	
	@Column(name="reg_1200")
	@DinamycReportMethods(name = "Reg 1200 - Existem informações acerca de créditos de ICMS a serem controlados, definidos pela Sefaz")
	public Short getReg1200() {
		return reg1200;
	}

	public void setReg1200(Short reg1200) {
		this.reg1200 = reg1200;
	}
	
	@Column(name="reg_1300")
	@DinamycReportMethods(name="Reg. 1300 - É comercio varejista de combustíveis:")
	public Short getReg1300() {
		return reg1300;
	}

	public void setReg1300(Short reg1300) {
		this.reg1300 = reg1300;
	}
	
	@Column(name="reg_1390")
	@DinamycReportMethods(name="Reg. 1390 - Usinas de açúcar e/álcool ")
	public Short getReg1390() {
		return reg1390;
	}

	public void setReg1390(Short reg1390) {
		this.reg1390 = reg1390;
	}
	
	@Column(name="reg_1400")
	@DinamycReportMethods(name = "Reg 1400 - Existem informações a serem prestadas neste registro e o registro é obrigatório em sua UF")
	public Short getReg1400() {
		return reg1400;
	}

	public void setReg1400(Short reg1400) {
		this.reg1400 = reg1400;
	}
	
	@Column(name="reg_1500")
	@DinamycReportMethods(name = "Reg 1500 -\u00a0A empresa é distribuidora de energia e ocorreu\u00a0fornecimento\u00a0de\u00a0energia\u00a0elétrica\u00a0para\u00a0consumidores de outra UF")
	public Short getReg1500() {
		return reg1500;
	}

	public void setReg1500(Short reg1500) {
		this.reg1500 = reg1500;
	}
	
	@Column(name="reg_1600")
	@DinamycReportMethods(name = "Reg 1600 - Realizou vendas com Cartão de Crédito ou de débito: ")
	public Short getReg1600() {
		return reg1600;
	}

	public void setReg1600(Short reg1600) {
		this.reg1600 = reg1600;
	}
	
	@Column(name="reg_1700")
	@DinamycReportMethods(name = "Reg. 1700 - É obrigatório em sua unidade da federação o controle de utilização de documentos\u00a0fiscais em papel: ")
	public Short getReg1700() {
		return reg1700;
	}

	public void setReg1700(Short reg1700) {
		this.reg1700 = reg1700;
	}
	
	@Column(name="reg_1800")
	@DinamycReportMethods(name = "Reg 1800 - A empresa prestou serviços de transporte aéreo de cargas e de passageiros: ")
	public Short getReg1800() {
		return reg1800;
	}

	public void setReg1800(Short reg1800) {
		this.reg1800 = reg1800;
	}
	
	/**
	 * No fetch type is given, so under the JPA default for one-to-one the SpedFiscal loads eagerly
	 * with this row. The foreign key lives on this table, in id_sped_fiscal.
	 */
	@OneToOne(targetEntity=SpedFiscal.class)
	@ForeignKey(name="FK_OUTRAS_INF_SPED_SPED_FISCAL")
	@JoinColumn(name="id_sped_fiscal")
	public SpedFiscal getSpedFiscal() {
		return spedFiscal;
	}

	public void setSpedFiscal(SpedFiscal spedFiscal) {
		this.spedFiscal = spedFiscal;
	}
	

	/**
	 * Registers 1250, 1601, 1960, 1970 and 1980 have column mappings but no report annotation, so
	 * unlike the registers above they carry no report label.
	 */
	@Column(name="reg_1250")
	public Short getReg1250() {
		return reg1250;
	}

	public void setReg1250(Short reg1250) {
		this.reg1250 = reg1250;
	}

	@Column(name="reg_1601")
	public Short getReg1601() {
		return reg1601;
	}

	public void setReg1601(Short reg1601) {
		this.reg1601 = reg1601;
	}

	@Column(name="reg_1960")
	public Short getReg1960() {
		return reg1960;
	}

	public void setReg1960(Short reg1960) {
		this.reg1960 = reg1960;
	}

	@Column(name="reg_1970")
	public Short getReg1970() {
		return reg1970;
	}

	public void setReg1970(Short reg1970) {
		this.reg1970 = reg1970;
	}

	@Column(name="reg_1980")
	public Short getReg1980() {
		return reg1980;
	}

	public void setReg1980(Short reg1980) {
		this.reg1980 = reg1980;
	}

}
